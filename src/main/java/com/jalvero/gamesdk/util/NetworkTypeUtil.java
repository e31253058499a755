package com.jalvero.gamesdk.util;

import android.content.Context;

import cn.ixvanor.guangyubi.util.DeviceHelper;

/**
 * The network type as the analytics agent reads it: "wifi", "mobile" or "none".
 */
public class NetworkTypeUtil {
	public static DeviceHelper getInstance(Context context) {
		return DeviceHelper.getInstance(context);
	}
}
