// Stand-in for the TalkingData game analytics service (no analytics server here): each call logs
// itself and its arguments.
package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class TalkingDataGA {
	static final String TAG = "TalkingDataGA";

	public static void init(Context context, String appId, String channel) {
		Log.d(TAG, "init " + appId + " " + channel);
	}

	public static void onResume(Activity page) {
		Log.d(TAG, "onResume " + page.getClass().getSimpleName());
	}

	public static void onPause(Activity page) {
		Log.d(TAG, "onPause " + page.getClass().getSimpleName());
	}
}
