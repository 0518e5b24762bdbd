// Stand-in for Firebase Instance ID: there is no Firebase server here, so the token is made on
// the device (a random UUID, made once per process and kept).
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {
    private static FirebaseInstanceId instance;
    private String token;

    private FirebaseInstanceId() {
    }

    /** One instance per process. */
    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    /** The device's token, made on the first call and the same on every later one. */
    public synchronized String getToken() {
        if (token == null) {
            token = "local-" + UUID.randomUUID();
        }
        return token;
    }
}
