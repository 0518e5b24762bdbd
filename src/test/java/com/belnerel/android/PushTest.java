/*
 * Robolectric tests of push handling. RegistrationService posts the Firebase token to the server
 * and records the result in AppPreference. GcmIntentServices turns a data message into a
 * notification whose intent opens the article. The push helper builds a message with id, title,
 * message and date keys and delivers it to a freshly created service. It returns all notifications
 * the shadow manager holds, so notifications from earlier calls in the same test are included. The
 * token tests change the FirebaseInstanceId singleton by reflection and restore it in a finally
 * block.
 */
package com.belnerel.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.belnerel.android.article.model.ArticleItemModel;
import com.belnerel.android.database.helper.ArticleHelper;
import com.belnerel.android.helper.AppPreference;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Push registration and push messages. */
public class PushTest extends AppTestBase {

    @Test
    public void registrationPostsTheTokenAndMarksTheAppRegistered() {
        // The token is read before the service runs, so the test can look for that exact value
        // among the ids the server recorded.
        final String token = FirebaseInstanceId.getInstance().getToken();
        final AppPreference preference = new AppPreference(RuntimeEnvironment.getApplication());
        Robolectric.buildService(RegistrationService.class, new Intent()).create().startCommand(0, 1);
        waitFor(preference::isRegister);
        assertTrue(server.registeredIds().contains(token));
    }

    @Test
    public void aFailedPostLeavesTheAppUnregistered() throws Exception {
        // On a port with no server the post fails; the first log under the "Service" tag is taken
        // as the sign that the service has finished.
        useProxyPort(deadPort());
        Robolectric.buildService(RegistrationService.class, new Intent()).create().startCommand(0, 1);
        waitFor(() -> !ShadowLog.getLogsForTag("Service").isEmpty());
        assertFalse(new AppPreference(RuntimeEnvironment.getApplication()).isRegister());
    }

    @Test
    public void withoutTokenItRetriesThenMarksTheAppNotRegistered() throws Exception {
        final AppPreference preference = new AppPreference(RuntimeEnvironment.getApplication());
        // Starting from registered shows that the service clears the flag, rather than only
        // leaving it unset.
        preference.setIsRegister(true);
        int registered = server.registeredIds().size();
        Field token = FirebaseInstanceId.class.getDeclaredField("token");
        token.setAccessible(true);
        // An empty token drives the service down its no-token path, and the finally block sets the
        // field back to null so the empty value does not carry into later tests.
        token.set(FirebaseInstanceId.getInstance(), "");
        try {
            Robolectric.buildService(RegistrationService.class, new Intent()).create().startCommand(0, 1);
            waitFor(() -> !preference.isRegister());
        } finally {
            token.set(FirebaseInstanceId.getInstance(), null);
        }
        // No id reached the server, and however many retries ran, exactly one "Gcm failed" line
        // must be logged.
        assertEquals(registered, server.registeredIds().size());
        long failures = ShadowLog.getLogsForTag("Berita Gadget").stream().filter(l -> l.msg.equals("Gcm failed")).count();
        assertEquals(1, failures);
    }

    private static List<Notification> push(String id, String title) {
        Map<String, String> data = new HashMap<>();
        data.put("id", id);
        data.put("title", title);
        data.put("message", "Isi singkat dari push");
        data.put("date", "15 Desember 2026");
        // onMessageReceived is called directly on a created service, without going through
        // Firebase delivery.
        Robolectric.buildService(GcmIntentServices.class).create().get().onMessageReceived(new RemoteMessage(data));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications();
    }

    private static String articleOf(Notification notification) {
        // The content intent is a PendingIntent; its shadow exposes the wrapped intent, whose
        // article extra carries the id.
        return ((ArticleItemModel) shadowOf(notification.contentIntent).getSavedIntent().getSerializableExtra(GlobalActivity.KEY_ARTICLE)).id;
    }

    @Test
    public void twoPushesOpenTheirOwnArticles() {
        push("1030", "Judul dari push");
        List<Notification> notifications = push("1027", "Push kedua");
        assertEquals(2, notifications.size());
        for (Notification n : notifications) {
            // Notifications are matched by title, not by list order, and each must open its own
            // id, so the second push must not replace the first one's extras.
            assertEquals(shadowOf(n).getContentTitle().toString().equals("Push kedua") ? "1027" : "1030", articleOf(n));
        }
    }

    @Test
    public void messageBecomesANotificationThatOpensTheArticle() {
        List<Notification> notifications = push("1030", "Judul dari push");
        assertEquals(1, notifications.size());
        Notification notification = notifications.get(0);
        assertEquals("Judul dari push", shadowOf(notification).getContentTitle().toString());
        assertEquals("Isi singkat dari push", shadowOf(notification).getContentText().toString());

        assertEquals("1030", articleOf(notification));
        // The wrapped intent is launched the way a tap on the notification would launch it.
        GlobalActivity detail = launch(GlobalActivity.class, shadowOf(notification.contentIntent).getSavedIntent());
        final TextView date = (TextView) detail.findViewById(R.id.txt_item_date);
        // The date shown comes from the push data, so the detail is awaited on that value.
        waitFor(() -> "15 Desember 2026".equals(date.getText().toString()));
        assertEquals("Judul dari push", ((TextView) detail.findViewById(R.id.txt_item_title)).getText().toString());
        detail.findViewById(R.id.img_item_detail).performClick();
        assertEquals(GlobalActivity.ActivityType.PHOTO_DETAIL,
                shadowOf(detail).getNextStartedActivity().getSerializableExtra(GlobalActivity.KEY_ACTIVITY_TYPE));
        detail.findViewById(R.id.fab2).performClick();
        // The save button stores the pushed article under its id, 1030.
        assertTrue(new ArticleHelper(detail).open().isArticleExist("1030"));
    }
}
