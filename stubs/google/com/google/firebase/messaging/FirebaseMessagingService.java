// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService: a Service whose
// onMessageReceived the push host calls with each message. There is no push server here, so
// nothing calls it but whoever plays that host.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage message) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
