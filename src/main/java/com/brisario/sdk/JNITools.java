/*
 * Connects the game's native layer to Android and the platform SDK. The native methods declared
 * here carry device data, login, switch, logout and payment results, logs and APK download
 * progress into native code. The public static methods take plain values or JSON strings and act
 * on them through PlatformTools, JPush, DryCrashHandler, DryLog and system intents. Most of them
 * depend on PlatformTools.mActivity or mGame being assigned first; several return early when these
 * are null, while initDeviceInfo and downloadAndInstallApk require them to be set.
 */
package com.brisario.sdk;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.brisario.crash.DryCrashHandler;
import com.brisario.crash.DryLog;
import com.sysavia.rxxy2144.DryGame;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class JNITools {
	//初始化设备信息
	public static native void setDeviceInfo(String deviceId, String model, String network, String mac, String osVersion, String phoneNumber);
	//登陆成功
	public static native void onLoginSucceed(String platformUid);
	//切换账号成功
	public static native void onSwitchSucceed(String platformUid);
	//登出
	public static native void onLogoutSucceed();
	//支付成功
	public static native void onPaySucceed();
	//上报Log
	public static native void reportLog(String tag, String text);
	//APK下载失败
	public static native void onDownloadApkError();
	//APK下载进度
	public static native void onDownloadApkProgress(int currentProgress, int maxProgress);

	/**
	 * Reads isOpen from a JSON string. A value of 1 resumes push if it is stopped, and any other
	 * number stops push if it is running, so {"isOpen":0} stops it. A missing key changes nothing,
	 * and malformed JSON is only logged.
	 */
	public static void updateNotifyState(String params)
	{
		if (null == PlatformTools.mActivity)
		{
			return;
		}

		try {
			JSONObject paramObj = new JSONObject(params);
			if (paramObj.has("isOpen"))
			{
				int isOpen = paramObj.getInt("isOpen");
				if (1 == isOpen)
				{
					if (JPushInterface.isPushStopped(PlatformTools.mActivity))
					{
						JPushInterface.resumePush(PlatformTools.mActivity);
					}
				}
				else
				{
					if ( ! JPushInterface.isPushStopped(PlatformTools.mActivity))
					{
						JPushInterface.stopPush(PlatformTools.mActivity);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void onRestartApp() {
		if (null != PlatformTools.mGame)
		{
			Intent intent = new Intent();
			intent.setClassName(PlatformTools.mGame.getPackageName(), DryGame.class.getName());
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// FLAG_CANCEL_CURRENT cancels any earlier matching pending intent with request code 0,
			// so each restart schedules one fresh launch.
			PendingIntent restartIntent =  PendingIntent.getActivity(
					PlatformTools.mGame.getApplicationContext(), 0,intent,PendingIntent.FLAG_CANCEL_CURRENT);
			AlarmManager mgr = (AlarmManager)PlatformTools.mGame.getSystemService(Context.ALARM_SERVICE);
			// The alarm must be registered before the process is killed; it relaunches DryGame in
			// a new task about 100 ms later.
			mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, restartIntent);
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}
	
	/**
	 * The JSON argument is ignored; the login result reaches native code later, when
	 * PlatformTools' callback calls onLoginSucceed.
	 */
	public static void onPlatformLogin(String jsonParams) {
		PlatformTools.login();
	}
	
	public static void onPlatformSwitchAccount(String jsonParams)
	{
		PlatformTools.switchAccount();
	}
	
	public static void onGetUserInfoSucceed(String jsonParams) {
		try
		{
			JSONObject jsonObj = new JSONObject(jsonParams);
			// All seven keys must be present, otherwise only a debug line is logged. A non-numeric
			// value for an int key throws JSONException, which is caught.
			if (jsonObj.has("zoneId")
				&& jsonObj.has("charId")
				&& jsonObj.has("charName")
				&& jsonObj.has("level")
				&& jsonObj.has("gold")
				&& jsonObj.has("diamond")
				&& jsonObj.has("createTime"))
			{
				// PlatformTools keeps only the character name from these values.
				PlatformTools.getUserInfoSucceed(
					jsonObj.getInt("zoneId"),
					jsonObj.getString("charId"),
					jsonObj.getString("charName"),
					jsonObj.getInt("level"),
					jsonObj.getInt("gold"),
					jsonObj.getInt("diamond"),
					jsonObj.getString("createTime"));
			}
			else
			{
				Log.d("onPlatformPay", "缺少参数");
			}
		}
		catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void onPlatformPay(String jsonParams)
	{
		try
		{
			JSONObject jsonObj = new JSONObject(jsonParams);
			// All nine keys are required before PlatformTools.pay runs; if one is missing, the
			// call is only logged and the payment screen never opens.
			if (jsonObj.has("Product_Id")
				&& jsonObj.has("Product_Name")
				&& jsonObj.has("Product_Count")
				&& jsonObj.has("Product_Price")
				&& jsonObj.has("Role_Id")
				&& jsonObj.has("Role_Name")
				&& jsonObj.has("Role_Grade")
				&& jsonObj.has("Server_Id")
				&& jsonObj.has("Order_Id"))
			{
				PlatformTools.pay(
					jsonObj.getString("Product_Id"),
					jsonObj.getString("Product_Name"),
					jsonObj.getInt("Product_Count"),
					jsonObj.getInt("Product_Price"),
					jsonObj.getString("Role_Id"),
					jsonObj.getString("Role_Name"),
					jsonObj.getInt("Role_Grade"),
					jsonObj.getInt("Server_Id"),
					jsonObj.getString("Order_Id"));
			}
			else
			{
				Log.d("onPlatformPay", "缺少参数");
			}
		}
		catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 登陆验证请求
	public static String getLoginToken()
	{
		return PlatformTools.getLoginToken();
	}

	// 上报PVE战斗开始统计
	public static void reportPveBattleStart(int chapter, int section)
	{
	}

	// 上报PVE战斗胜利统计
	public static void reportPveBattleWin(int chapter, int section)
	{
	}

	// 上报PVE战斗失败统计
	public static void reportPveBattleLose(int chapter, int section)
	{
	}

	public static void reportPlayerLevel(int level) {
	}

	public static void reportLogout() {
	}

	/**
	 * Any URI scheme is passed to ACTION_VIEW; if no installed activity handles it, startActivity
	 * throws ActivityNotFoundException.
	 */
	public static void openURL(String url) {
		if (null == PlatformTools.mActivity)
		{
			return;
		}
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(url));
		PlatformTools.mActivity.startActivity(i);
	}

	public static void openWirelessSetting() {
		if (null == PlatformTools.mActivity)
		{
			return;
		}
		Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
		PlatformTools.mActivity.startActivity(intent);
	}

	public static void onNativeCrashed()
	{
		ArrayList<String> reportInfoList = DryCrashHandler.getInstance().getLogArray();
		// Drops up to 50 entries from the end of the log list: a list of 30 entries ends up empty,
		// and a list of 80 keeps its first 30.
		for (int i=0;i<50 && reportInfoList.size()>0;i++)
		{
			reportInfoList.remove(reportInfoList.size()-1);
		}
		
		try {
            // Blocks the calling thread for five seconds before handing the trimmed list to the
            // crash handler.
            Thread.sleep(5000);
        } catch (InterruptedException e) {
            Log.e("DryGame", "error : ", e);
        }
        DryCrashHandler.getInstance().onNativeCrashed(reportInfoList);
	}

	public static void dryLog(String type, String tag, String text)
	{
		// Type codes are matched case-sensitively. Anything other than D, I, W or E is dropped,
		// and a null type throws NullPointerException.
		if (type.equals("D"))
		{
			DryLog.d(tag, text);
		}
		else if (type.equals("I"))
		{
			DryLog.i(tag, text);
		}
		else if (type.equals("W"))
		{
			DryLog.w(tag, text);
		}
		else if (type.equals("E"))
		{
			DryLog.e(tag, text);
		}
	}

	public static String createUUID() {
		return UUID.randomUUID().toString();
	}

	public static void initDeviceInfo() {
        // Needs PlatformTools.mActivity to be set, and reading the device id and line number also
        // needs the phone-state permission.
        TelephonyManager tm = (TelephonyManager) PlatformTools.mActivity.getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = tm.getDeviceId();
        // A null or empty telephony id falls back to the Settings ANDROID_ID string.
        if ((null==deviceId) || (deviceId.length()==0)) {
            deviceId = Settings.Secure.getString(PlatformTools.mActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        String phoneNumber = tm.getLine1Number();

        WifiManager wifiManager;
        WifiInfo wifiInfo;
        String network = "GSM";
        String mac = "";
        int ip = 0;

        wifiManager = (WifiManager) PlatformTools.mActivity.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {

            wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo == null) {
                ip = 0;
            }
            else {
                ip = wifiInfo.getIpAddress();
            }
            // The network is labelled WIFI only when Wi-Fi is enabled and has a non-zero IP;
            // otherwise the label stays GSM, even with no connection at all.
            if (wifiManager.isWifiEnabled() && ip != 0) {
                network = "WIFI";
            }

            if (wifiInfo != null) {
                mac = wifiInfo.getMacAddress();
            }
        }

        // Everything goes to native code in one call; mac stays empty when there is no WifiManager
        // or connection info, and phoneNumber may be null.
        setDeviceInfo(deviceId, Build.MODEL, network, mac, Build.VERSION.RELEASE, phoneNumber);
	}

	public static void upgradeAPK(final String upgradeUrl)
	{
		// Hands the URL to the system viewer through openURL, so nothing is downloaded here.
		JNITools.openURL(upgradeUrl);
	}

	private static void downloadAndInstallApk(final String upgradeUrl)
		throws Exception
	{
		// The file name is the text after the last slash, so a/b/game.apk gives game.apk. With no
		// slash, the native error callback runs on the GL thread instead.
		int idx = upgradeUrl.lastIndexOf("/");
		if (idx < 0)
		{
			PlatformTools.mGame.runOnGLThread(new Runnable() {
				@Override
				public void run() {
					JNITools.onDownloadApkError();
				}
			});
			return;
		}

		String fileName = upgradeUrl.substring(idx+1);

		Log.d("downloadAndInstallApk file name => ", fileName);
		File file = new File(PlatformTools.FilesPath, fileName);

		if(!file.exists()){ //判断文件是否存在，如果不存在就下载，否则直接安装

			URL url = new URL(upgradeUrl);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(5000);
			conn.setRequestMethod("GET");

			if(conn.getResponseCode() == 200){
				final int max = conn.getContentLength(); //获取文件大小
				InputStream is =conn.getInputStream();
				FileOutputStream fos = new FileOutputStream(file);
				byte[] buffer = new byte[1024];
				int len;
				int count = 0;

				while((len = is.read(buffer)) != -1){
					fos.write(buffer, 0, len);
					count += len;

					// A fresh final copy of the running total is needed because the queued
					// Runnable may run after count changes. Each chunk of up to 1 KB queues one
					// progress update, and max is -1 when the server sends no length.
					final int current = count;	

					PlatformTools.mGame.runOnGLThread(new Runnable() {
						@Override
						public void run() {
							JNITools.onDownloadApkProgress(current, max);
						}
					});
				}
				is.close();
				fos.close();
			}
		}
		// Installation starts whether the file was just downloaded or already existed.
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		PlatformTools.mGame.startActivity(intent);
	}

	public static void onGetPlatformUidSucceed(String platformUid)
	{
		PlatformTools.mPlatformUid = platformUid;
	}
}
