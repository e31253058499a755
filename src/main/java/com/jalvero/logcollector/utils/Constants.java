/*
 * Mutable static settings: debug switch, app credentials and the crash-report endpoint.
 */
package com.jalvero.logcollector.utils;

public class Constants {
    public static boolean DEBUG = false;
    public static String APP_KEY = "";
    public static String APPSECRET = "";
	public static String CRASH_URL = "http://mapi.gamecompany.example/hook/crash";
}
