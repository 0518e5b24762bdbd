// Stand-in for Google Analytics' HitBuilders: builds a screen-view hit as the parameter map a
// Tracker is sent ("&t" = "screenview"). Nothing leaves the device.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {
    private HitBuilders() {
    }

    public static class ScreenViewBuilder {
        public ScreenViewBuilder() {
        }

        public Map<String, String> build() {
            Map<String, String> hit = new HashMap<>();
            hit.put("&t", "screenview");
            return hit;
        }
    }
}
