/*
 * Static slots holding one login callback, one pay callback and one proxy pay callback. Each
 * setter replaces the earlier value. Each callback stays referenced until it is replaced.
 */
package com.jalvero.gamesdk.constants;

import com.jalvero.gamesdk.callback.JalveRoPayCallBack;
import com.jalvero.gamesdk.callback.LoginCallBack;

/**
 * The game's callbacks, kept while SDKActivity runs.
 */
public class ActivityCallbackManager {
	private static LoginCallBack loginCallBack;
	private static JalveRoPayCallBack payCallBack;
	/**
	 * Set through setProxypaycallback, separately from payCallBack.
	 */
	private static JalveRoPayCallBack proxyPayCallBack;

	public static LoginCallBack getLoginCallBack() {
		return loginCallBack;
	}

	public static void setLoginCallBack(LoginCallBack callBack) {
		loginCallBack = callBack;
	}

	public static JalveRoPayCallBack getPayCallBack() {
		return payCallBack;
	}

	public static void setPayCallBack(JalveRoPayCallBack callBack) {
		payCallBack = callBack;
	}

	public static void setProxypaycallback(JalveRoPayCallBack callBack) {
		proxyPayCallBack = callBack;
	}
}
