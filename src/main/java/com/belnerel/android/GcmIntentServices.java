/*
 * Turns each incoming Firebase data message into a system notification that opens an article.
 * onMessageReceived takes the title and message from the data map and hands the whole map to
 * sendNotification. sendNotification builds an ArticleItemModel from the id, title and date keys
 * and packs it into an intent that opens GlobalActivity in DETAIL_ARTICLE mode. That intent is
 * wrapped in a one-shot pending intent, and one random code serves as both the pending intent's
 * request code and the notification id.
 */
package com.belnerel.android;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.belnerel.android.article.model.ArticleItemModel;

import java.util.Map;
import java.util.Random;

public class GcmIntentServices extends FirebaseMessagingService {
    public static final String TAG = "MyFirebaseMsgService";
    public static final int NOTIFICATION_ID = 1;

    @Override
    public void onMessageReceived(RemoteMessage message) {
        String title = "";

        if (message.getData() != null) {
            // Keys missing from the data map come back as null, so the notification text and the
            // article model's fields are null in that case.
            Map<String, String> notifData = message.getData();
            title = notifData.get("title");
            String textMessage = notifData.get("message");
            Log.e("notification", "recieved");
            sendNotification(title, textMessage, notifData);
        }
    }

    private void sendNotification(String title, String textMessage, Map<String, String> notifData) {
        Intent notificationIntent = new Intent(getApplicationContext(), GlobalActivity.class);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        if (notifData != null) {
            // article from push notification
            String content = notifData.get("message");
            String articleId = notifData.get("id");
            String articleTitle = notifData.get("title");
            String date = notifData.get("date");

            ArticleItemModel item = new ArticleItemModel();
            item.id = articleId;
            item.title = articleTitle;
            item.published = date;

            notificationIntent.putExtra(GlobalActivity.KEY_ARTICLE, item);
            notificationIntent.putExtra(GlobalActivity.KEY_ACTIVITY_TYPE, GlobalActivity.ActivityType.DETAIL_ARTICLE);
            notificationIntent.putExtra(GlobalActivity.KEY_IS_FROM_DB, false);
            // setFlags replaces the flag added with addFlags above, so the final flags are exactly
            // CLEAR_TOP plus SINGLE_TOP.
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            // Each push gets its own request code, so its pending intent keeps its own article.
            int requestCode = getRequestCode();
            final PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), requestCode, notificationIntent, PendingIntent.FLAG_ONE_SHOT);

            android.support.v4.app.NotificationCompat.Builder notificationBuilder = new android.support.v4.app.NotificationCompat.Builder(this)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setContentTitle(articleTitle)
                    .setContentText(content)
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setContentIntent(contentIntent);

            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // Using the random request code as the notification id gives each push its own
            // notification instead of replacing the previous one.
            notificationManager.notify(requestCode, notificationBuilder.build());
        }
    }

    private static int getRequestCode() {
        Random rnd = new Random();
        // nextInt(900000) yields 0 to 899999, so the codes run from 100 to 900099.
        return 100 + rnd.nextInt(900000);
    }
}
