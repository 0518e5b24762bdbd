package com.belnerel.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import com.belnerel.android.helper.Constant;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Starts the stand-in server once and points the app's fixed hosts at it through the proxy
 * setting, as the README's launcher does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        if (server == null) {
            server = StubServer.start(0);
        }
        useProxyPort(server.port());
    }

    /** Every test ends with the app pointed at the server again, whatever it pointed it at. */
    @After
    public void serverReachable() {
        useProxyPort(server.port());
    }

    /** A port where nothing listens makes every request of the app fail. */
    protected static void useProxyPort(int port) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    /** Runs the main looper, its clock moving with real time, until the condition holds; fails after ten seconds. */
    protected static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("condition not met in time", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static int deadPort() throws Exception {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    /** Runs the action while the server is unreachable, until the error toast shows. */
    static void failing(Runnable action) throws Exception {
        ShadowToast.reset();
        useProxyPort(deadPort());
        action.run();
        waitFor(() -> Constant.GENERAL_ERROR.equals(ShadowToast.getTextOfLatestToast()));
        useProxyPort(server.port());
    }

    /** Whether the screen's pull-to-refresh spinner still turns. */
    static boolean pulling(Activity a) {
        return ((SwipeRefreshLayout) a.findViewById(R.id.swRefresh)).isRefreshing();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Starts the activity that the given one asked for, as Android would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T follow(Activity from) throws ClassNotFoundException {
        return (T) open(from).get();
    }

    /** As follow, keeping the controller that can recreate or destroy the activity. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> ActivityController<T> open(Activity from) throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("no activity started", intent != null);
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** A second server on the data file with one field of one article changed; the app is pointed at it. */
    protected static StubServer serverWithArticle(String id, String field, String value) throws Exception {
        JsonObject data = JsonParser.parseString(Files.readString(Paths.get("stubs/data/content.json"))).getAsJsonObject();
        for (JsonElement article : data.getAsJsonArray("articles")) {
            if (article.getAsJsonObject().get("id").getAsString().equals(id)) {
                article.getAsJsonObject().addProperty(field, value);
            }
        }
        Path file = Files.createTempFile("content", ".json");
        Files.writeString(file, data.toString());
        StubServer changed = StubServer.start(0, file);
        useProxyPort(changed.port());
        return changed;
    }
}
