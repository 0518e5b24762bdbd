/*
 * Runs the app once under Robolectric and prints what the home screen shows, instead of asserting
 * on it. It starts its own server unless stub.port is given, and routes HTTP through that port as
 * a proxy. It then launches MainActivity from the package's launch intent and runs every service
 * the app asked to start. Finally it idles the main looper until the first tab has cards or empty
 * text and, with its own server, a push registration has arrived.
 */
package com.belnerel.android;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Paths;

import stubserver.StubServer;

/**
 * Starts the app as a user would, outside the default test run (README: "Start the app"): the
 * stand-in server, then the launcher activity under Robolectric, and prints the home screen.
 * -Dstub.port=N uses a server already running on that port; -Dstub.data=FILE starts one on
 * that data file.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() throws Exception {
        StubServer server = null;
        String port = System.getProperty("stub.port");
        if (port == null) {
            // Port 0 lets the server pick a free port, which is read back for the proxy settings.
            server = StubServer.start(0, Paths.get(System.getProperty("stub.data", "stubs/data/content.json")));
            port = String.valueOf(server.port());
        }
        // The JVM proxy properties send HTTP requests that use the default proxy settings to the
        // chosen port.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);

        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Android would start the services the app asked for.
        Intent service;
        // Every queued start is run as RegistrationService whatever component the intent names,
        // with flags 0 and start id 1.
        while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Robolectric.buildService(RegistrationService.class, service).create().startCommand(0, 1);
        }
        RecyclerView cards = (RecyclerView) main.findViewById(R.id.rv_item);
        View empty = main.findViewById(R.id.txt_empty_article);
        long deadline = System.currentTimeMillis() + 15000;
        // The loop ends once the tab has loaded or shown its empty text and, when this launcher
        // owns the server, an id has been registered; after 15000 ms it stops anyway, so the
        // printout may show an unfinished screen.
        while ((cards.getAdapter() == null && empty.getVisibility() != View.VISIBLE)
                || (server != null && server.registeredIds().isEmpty())) {
            if (System.currentTimeMillis() > deadline) {
                break;
            }
            // Idling the main looper runs posted callbacks, which is how background results reach
            // the views.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        System.out.println("Action bar: " + main.getSupportActionBar().getTitle());
        LinearLayout tabs = (LinearLayout) ((ViewGroup) main.findViewById(R.id.tabs)).getChildAt(0);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            titles.append(i == 0 ? "" : " | ").append(((TextView) tabs.getChildAt(i)).getText());
        }
        System.out.println("Tabs: " + titles);
        if (cards.getAdapter() == null) {
            System.out.println("First tab: " + ((TextView) empty).getText());
        } else {
            for (int i = 0; i < cards.getAdapter().getItemCount(); i++) {
                // A holder is created and bound for every item, not read from laid-out children,
                // so rows beyond the visible area are printed too.
                RecyclerView.ViewHolder holder = cards.getAdapter().createViewHolder(cards, 0);
                cards.getAdapter().bindViewHolder(holder, i);
                System.out.println("Article: " + ((TextView) holder.itemView.findViewById(R.id.txt_item_title)).getText());
            }
        }
        if (server != null) {
            System.out.println("Push registration recorded by the server: " + server.registeredIds());
            server.stop();
        }
    }
}
