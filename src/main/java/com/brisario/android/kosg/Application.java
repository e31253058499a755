/*
 * Starts crash handling, JPush push messaging with debug logging on, and TalkingData game
 * analytics once, when the app process starts.
 */
package com.brisario.android.kosg;

import cn.jpush.android.api.JPushInterface;

import com.brisario.crash.DryCrashHandler;
import com.brisario.sdk.GameAnalytics;

public class Application extends android.app.Application {
	@Override
	public void onCreate() {
		super.onCreate();
		DryCrashHandler.getInstance().init(getApplicationContext());
		JPushInterface.setDebugMode(true);
		JPushInterface.init(this);
		GameAnalytics.init(this);
	}
}
