/*
 * Wraps android.util.Log so nothing is written unless enableDefaultLog is set; each level method
 * turns a null message into an empty string.
 */
package com.jalvero.logcollector.utils;

import android.util.Log;

public class LogHelper {
    
    /*
     * 默认不log
     */
    public static boolean enableDefaultLog = false;
    
    /**
     * Returned in place of Log's byte count when logging is off, so callers can tell the call was
     * dropped.
     */
    private static final int RETURN_NOLOG = -1;
    
    public static int i(String tag, String msg) {
        return enableDefaultLog ? Log.i(tag, msg == null ? "" : msg) : RETURN_NOLOG;
    }
    
    public static int d(String tag, String msg) {
        return enableDefaultLog ? Log.d(tag, msg == null ? "" : msg) : RETURN_NOLOG;
    }
    
    public static int e(String tag, String msg) {
        return enableDefaultLog ? Log.e(tag, msg == null ? "" : msg) : RETURN_NOLOG;
    }
    
    public static int w(String tag, String msg) {
        return enableDefaultLog ? Log.w(tag, msg == null ? "" : msg) : RETURN_NOLOG;
    }
    
}
