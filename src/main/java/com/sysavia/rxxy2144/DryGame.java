/*
 * Cocos2d-x activity that hosts the game. A static initializer chooses and loads the native game
 * library before any instance exists. onCreate sets up the update, platform, orientation and SDK
 * helpers on the first instance only, and the resume and pause callbacks are passed on to the push
 * and analytics SDKs. The static selfActivity is a single-instance guard that onCreate sets and
 * onDestroy clears.
 */
package com.sysavia.rxxy2144;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import cn.ixvanor.guangyubi.JalveRoAgent;
import cn.jpush.android.api.JPushInterface;

import com.brisario.crash.DryLog;
import com.brisario.orientation.ChangeOrientationHandler;
import com.brisario.orientation.OrientationSensorListener;
import com.brisario.sdk.GameAnalytics;
import com.brisario.sdk.JNITools;
import com.brisario.sdk.PlatformTools;
import com.brisario.sdk.UpdateTools;
import com.jalvero.gamesdk.GYSdk;

import java.io.File;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONObject;

public class DryGame extends Cocos2dxActivity{

	public static Object selfActivity = null;
	public static final int MSG_SHOW_TIP = 2001;
	/**
	 * Built without a Looper argument during activity construction on the main thread, so its
	 * toasts run there even when toastCallbackInfo is called from another thread.
	 */
	public Handler mMessageHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

				case MSG_SHOW_TIP: {
					String desc = (String) msg.obj;
					if(desc != null){
						Toast.makeText(DryGame.this, desc,Toast.LENGTH_LONG).show();
					}
				}
					break;

				default:
					super.handleMessage(msg);
					break;
			}
		}
	};
	 static {
		 // soName
		 String soName = "";

		 try {
			 // If the config is missing or unreadable, the exception is swallowed and soName stays
			 // empty. libFileName is then the libs directory itself, isFile fails, and the bundled
			 // kosg library is loaded.
			 JSONObject config = new JSONObject(UpdateTools.getFileContent("/data/data/com.sysavia.rxxy2144/files/unique_update_config.json"));
			 if(config.has("soName")) {
				 soName = config.getString("soName");
			 }
		 } catch (Exception e) {
			e.printStackTrace();
		 }

		 String libFileName = "/data/data/com.sysavia.rxxy2144/files/libs/"+soName;

		 File newLibFile = new File(libFileName);
		 if(newLibFile.exists() && newLibFile.isFile()) {
			 try {
				 File libDir = new File("/data/data/com.sysavia.rxxy2144/files/libs/");
				 String[] fileNames = libDir.list();
				 // Every other regular file in libs is deleted before loading, so only the
				 // configured library is left; with soName libgame2.so, an older libgame1.so there
				 // is removed.
				 for(String temp : fileNames) {
					 if(temp.compareTo(soName) == 0) {

					 } else {
						 // 删除除当前lib文件之外的所有文件
						 File rfile = new File("/data/data/com.sysavia.rxxy2144/files/libs/" + temp);
						 if (rfile.isFile()) {
							 rfile.delete();
						 }
					 }
				 }
				 System.load(libFileName);
				 Log.d("===============载入lib库文件名称", soName);
			 } catch(Exception | UnsatisfiedLinkError e) {
				 System.loadLibrary("kosg");
				 Log.d("===============载入自定义lib库异常，开始载入默认库",soName);
				 e.printStackTrace();
			 }
		 } else {
			 System.loadLibrary("kosg");
			 Log.d("===============载入默认lib库","");
		 }
	 }
	
	 /** Called when the activity is first created. */
	 @Override
	 protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);

		 DryLog.MYLOG_SWITCH = true; // 日志开关。true开，false关
		 DryLog.delFile();

		 getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
		 WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		 // Only the first instance initializes. A second onCreate while one is alive clears the
		 // guard and finishes without registering the sensor, so its onDestroy skips cleanup
		 // because sm stays null.
		 if (selfActivity == null) {
			 selfActivity = this;
			 UpdateTools.mActivity = this;
			 UpdateTools.mContext = getContext();
			 // 解压缩
			 UpdateTools.checkExtractAssetsDone("/data/data/com.sysavia.rxxy2144/files/unique_update_config.json");
			 // 移除备份apk
			 UpdateTools.checkExistApk("/data/data/com.sysavia.rxxy2144/files");
			 UpdateTools.checkVersion(UpdateTools.getPackageVersion());

			 PlatformTools.mActivity = this;
			 PlatformTools.mContext = this;
			 PlatformTools.mGame = this;
			 // 上报设备信息
			 JNITools.initDeviceInfo();

			 handler = new ChangeOrientationHandler(this);
			 sm = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
			 sensor = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			 listener = new OrientationSensorListener(handler);
			 sm.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_UI);

			 GYSdk.init(this,"YOUR_GYSDK_APP_ID", "YOUR_GYSDK_APP_KEY");

		 } else {
			 selfActivity = null;
			 finish();
		 }
	 }

	 @Override
	 public Cocos2dxGLSurfaceView onCreateView() {
		 Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		 // RGB565 colour with no alpha, a 16-bit depth buffer and an 8-bit stencil buffer.
		 glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
		 return glSurfaceView;
	 }
	  
	 @Override
	 protected void onResume() {
		 super.onResume();
		 JPushInterface.onResume(this);

		 // 统计使用
		 GameAnalytics.onResume(this);
		 JalveRoAgent.onResume(this);
	 }

	 @Override
	 protected void onPause() {
		 super.onPause();
		 JPushInterface.onPause(this);
		
		 // 统计使用
		 GameAnalytics.onPause(this);
		 JalveRoAgent.onPause(this);
	 }
	  
	 @Override
	 protected void onDestroy() {
		 // Logout is reported for every instance, including one that the guard branch finishes at
		 // once.
		 JNITools.reportLogout();
		 if (sm != null) {
			 // 只有完成初始化的界面注册了传感器；退出后下次启动重新初始化
			 selfActivity = null;
			 sm.unregisterListener(listener);
		 }
		 super.onDestroy();
	 }

	 private Handler handler;
	 private Sensor sensor;
	 private SensorManager sm;
	 private OrientationSensorListener listener;

	/**
	 * Can be called from any thread; the message is handled on mMessageHandler's thread, where a
	 * null desc is skipped.
	 */
	public void toastCallbackInfo(String desc) {

		Message tip = new Message();
		tip.obj = desc;
		tip.what = MSG_SHOW_TIP;
		this.mMessageHandler.sendMessage(tip);

	}
}
