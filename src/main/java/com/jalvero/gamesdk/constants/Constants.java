package com.jalvero.gamesdk.constants;

import android.graphics.Color;

public class Constants {
	/** The SDK server's address; every request's path is added to it. */
	public static String SERVER_URL = "https://mapi.gamesdk.example/hook/";
	/** The app id, sent as appkey. */
	public static String APP_KEY = "";
	/** The app key, which signs each request and is never sent. */
	public static String APPSECRET = "";
	public static String DEVICEID = "";
	/** The server's time, in seconds, kept running by SDKActivity. */
	public static long time = 0;
	public static String customerQQ = "";
	public static String USERID = "";
	public static final int DefaultTextColor = Color.parseColor("#666666");
}
