/*
 * Holds the custom permission name for JPush message broadcasts.
 */
package com.sysavia.rxxy2144;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.brisario.android.kosg.permission.JPUSH_MESSAGE";
    }
}
