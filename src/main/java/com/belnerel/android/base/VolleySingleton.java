/*
 * Lazily creates one holder per process that owns the Volley request queue and the image display
 * options shared by the list adapters.
 */
package com.belnerel.android.base;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * One request queue for the whole process, built on the application context, and the image
 * options every list uses.
 */
public class VolleySingleton {

    private static VolleySingleton instance;
    private final RequestQueue requestQueue;
    private final DisplayImageOptions displayImageOptions;

    private VolleySingleton(Context context) {
        // The application context is used so the queue does not keep the first calling activity
        // alive.
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        // Images are cached both in memory and on disk.
        displayImageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    /**
     * Only the first call's context is used; contexts passed on later calls are ignored.
     */
    public static synchronized VolleySingleton getInstance(Context context) {
        if (instance == null) {
            instance = new VolleySingleton(context);
        }
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        requestQueue.add(request);
    }

    public DisplayImageOptions getDisplayImageOptions() {
        return displayImageOptions;
    }
}
