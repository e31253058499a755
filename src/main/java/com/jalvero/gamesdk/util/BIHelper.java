/*
 * Passes a timed event, with its status and value, straight to the analytics agent's
 * onTimelinessEvent.
 */
package com.jalvero.gamesdk.util;

import android.content.Context;

import cn.ixvanor.guangyubi.JalveRoAgent;

public class BIHelper {
	public static void onSetEvent(Context context, int status, String event, String value) {
		JalveRoAgent.onTimelinessEvent(context, status, event, value);
	}
}
