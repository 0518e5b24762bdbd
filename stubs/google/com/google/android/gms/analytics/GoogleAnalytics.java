// Stand-in for Google Analytics (the Android SDK's GoogleAnalytics): there is no analytics server
// here, so nothing leaves the device; it only hands out Trackers that keep their hits in memory.
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;

public class GoogleAnalytics {
    private static GoogleAnalytics instance;

    private GoogleAnalytics() {
    }

    /** One instance per process. */
    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /** A new Tracker for the given tracking id; the application makes and keeps its one Tracker. */
    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }

    public void reportActivityStart(Activity activity) {
    }

    public void reportActivityStop(Activity activity) {
    }
}
