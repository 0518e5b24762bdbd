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

/** Jobs 14 and 15: push registration and push messages. */
public class PushTest extends AppTestBase {

    @Test
    public void registrationPostsTheTokenAndMarksTheAppRegistered() {
        final String token = FirebaseInstanceId.getInstance().getToken();
        Robolectric.buildService(RegistrationService.class, new Intent()).create().startCommand(0, 1);
        waitFor(() -> server.registeredIds().contains(token));
        assertTrue(new AppPreference(RuntimeEnvironment.getApplication()).isRegister());
    }

    @Test
    public void withoutTokenItRetriesThenMarksTheAppNotRegistered() throws Exception {
        final AppPreference preference = new AppPreference(RuntimeEnvironment.getApplication());
        preference.setIsRegister(true);
        int registered = server.registeredIds().size();
        Field token = FirebaseInstanceId.class.getDeclaredField("token");
        token.setAccessible(true);
        token.set(FirebaseInstanceId.getInstance(), "");
        try {
            Robolectric.buildService(RegistrationService.class, new Intent()).create().startCommand(0, 1);
            waitFor(() -> !preference.isRegister());
        } finally {
            token.set(FirebaseInstanceId.getInstance(), null);
        }
        assertEquals(registered, server.registeredIds().size());
        long failures = ShadowLog.getLogsForTag("Berita Gadget").stream().filter(l -> l.msg.equals("Gcm failed")).count();
        assertEquals(1, failures);
    }

    @Test
    public void messageBecomesANotificationThatOpensTheArticle() {
        Map<String, String> data = new HashMap<>();
        data.put("id", "1030");
        data.put("title", "Judul dari push");
        data.put("message", "Isi singkat dari push");
        data.put("date", "15 Desember 2026");
        Robolectric.buildService(GcmIntentServices.class).create().get().onMessageReceived(new RemoteMessage(data));

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> notifications = shadowOf(manager).getAllNotifications();
        assertEquals(1, notifications.size());
        Notification notification = notifications.get(0);
        assertEquals("Judul dari push", shadowOf(notification).getContentTitle().toString());
        assertEquals("Isi singkat dari push", shadowOf(notification).getContentText().toString());

        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals("1030", ((ArticleItemModel) tap.getSerializableExtra(GlobalActivity.KEY_ARTICLE)).id);
        GlobalActivity detail = launch(GlobalActivity.class, tap);
        final TextView date = (TextView) detail.findViewById(R.id.txt_item_date);
        waitFor(() -> "15 Desember 2026".equals(date.getText().toString()));
        assertEquals("Judul dari push", ((TextView) detail.findViewById(R.id.txt_item_title)).getText().toString());
        detail.findViewById(R.id.img_item_detail).performClick();
        assertEquals(GlobalActivity.ActivityType.PHOTO_DETAIL,
                shadowOf(detail).getNextStartedActivity().getSerializableExtra(GlobalActivity.KEY_ACTIVITY_TYPE));
        detail.findViewById(R.id.fab2).performClick();
        assertTrue(new ArticleHelper(detail).open().isArticleExist("1030"));
    }
}
