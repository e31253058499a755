/*
 * Holds the static state shared by the SDK bridge classes and drives the platform SDK's login and
 * payment. Login stores the returned UserInfo and reports its uid to native code through JNITools.
 * pay reads that UserInfo, so it needs a successful login first. Results are shown to the player
 * as toasts on mGame.
 */
package com.brisario.sdk;

import android.app.Activity;
import android.content.Context;

import com.jalvero.gamesdk.GYSdk;
import com.jalvero.gamesdk.bean.UserInfo;
import com.jalvero.gamesdk.callback.JalveRoPayCallBack;
import com.jalvero.gamesdk.callback.LoginCallBack;
import com.sysavia.rxxy2144.DryGame;

public class PlatformTools {
	/**
	 * Fixed private files directory that UpdateTools uses for the update config and for downloaded
	 * APKs.
	 */
	public static final String FilesPath = "/data/data/com.sysavia.rxxy2144/files";
	public static String Version = "";
	public static String Channel = "";

	public static Activity mActivity = null;
	public static Context mContext = null;
	public static DryGame mGame = null;
	
	public static String mLoginToken = "";
	
	public static String mPlatformUid = "";

	public static String mCharacterName = "";

	public static UserInfo mUserInfo = null;
	//广宇登陆 充值接口
	public static String getLoginToken()
	{
		return PlatformTools.mLoginToken;
	}

	public static void login() {
       	GYSdk.doSdkLogin(mGame, true, true, new LoginCallBack() {
			public void loginsuccess(UserInfo info) {
				mUserInfo = info;
				JNITools.onLoginSucceed(info.getUid());
			}

			public void loginfail(String info) {
				mGame.toastCallbackInfo("登陆失败");
			}
		});
	}

	public static void switchAccount()
	{
	}

	public static void getUserInfoSucceed(int zoneId, String charId, String charName, int level, int gold, int diamond, String createTime)
	{
		PlatformTools.mCharacterName = charName;
	}

	public static void pay(String productId, String productName, int count, int price,
			String roleId, String roleName, int roleLevel, int serverId, String orderId)
	{
        // price is divided by 10 with integer division, so 60 and 65 both become 6.
        GYSdk.pay(mGame,price / 10 ,productName ,mUserInfo.getUid(),orderId,new JalveRoPayCallBack() {
			public void onFinished(int i) {
				// Only the codes 0, -1, -2 and 1 show a toast; any other code is ignored.
				switch (i){
					case 0 : mGame.toastCallbackInfo("支付成功");break;
					case -1 :mGame.toastCallbackInfo("取消支付");break;
					case -2 :mGame.toastCallbackInfo("正在支付,请稍候.");break;
					case 1 :mGame.toastCallbackInfo("支付失败");break;
				}
			}
			public void onException(Exception e) {
				mGame.toastCallbackInfo("支付出现异常");
			}
		});
	}
}
