package com.jalvero.gamesdk.util;

import cn.ixvanor.guangyubi.util.DeviceHelper;

public class MD5 {
	/**
	 * Lower-case hex md5, as the analytics agent signs.
	 */
	public static String MD5WithFacebook(String text) {
		return DeviceHelper.md5(text);
	}
}
