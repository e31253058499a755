/*
 * A static entry point. init fills Constants with the app values and the device's raw ANDROID_ID.
 * doSdkLogin and pay store the game's callback in ActivityCallbackManager and start SDKActivity
 * with function code 2000 for login or 2001 for pay, and pay adds the order details as extras.
 * init must come first, or requests go out with empty app values.
 */
package com.jalvero.gamesdk;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import com.jalvero.gamesdk.callback.JalveRoPayCallBack;
import com.jalvero.gamesdk.callback.LoginCallBack;
import com.jalvero.gamesdk.constants.ActivityCallbackManager;
import com.jalvero.gamesdk.constants.Constants;

/**
 * The SDK's entry: init once, then login and pay open SDKActivity.
 */
public class GYSdk {

	/**
	 * Requests carry appId as their appkey and are signed with appKey.
	 */
	public static void init(Activity activity, String appId, String appKey) {
		Constants.APP_KEY = appId;
		Constants.APPSECRET = appKey;
		// Stored unhashed, unlike the md5 device id in DataBean.
		Constants.DEVICEID = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static void doSdkLogin(Activity activity, boolean landscape, boolean showAuto, LoginCallBack callBack) {
		// Only one login callback is kept; a later call replaces the earlier one.
		ActivityCallbackManager.setLoginCallBack(callBack);
		activity.startActivity(new Intent(activity, SDKActivity.class).putExtra("functioncode", 2000));
	}

	public static void pay(Activity activity, float money, String productName, String uid, String orderId,
			JalveRoPayCallBack callBack) {
		ActivityCallbackManager.setPayCallBack(callBack);
		// The game's orderId travels to SDKActivity under the "extstring" key.
		Intent intent = new Intent(activity, SDKActivity.class).putExtra("functioncode", 2001)
				.putExtra("payprice", money).putExtra("payproductname", productName).putExtra("uid", uid)
				.putExtra("extstring", orderId);
		activity.startActivity(intent);
	}
}
