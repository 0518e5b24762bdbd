/*
 * Holds a permission name string as a constant under Manifest.permission.
 */
package com.belnerel.android;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.indomedia.tabpulsa.permission.C2D_MESSAGE";
    }
}
