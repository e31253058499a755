/*
 * Holds one process-wide set of upload fields. The device id is hashed once, when the singleton is
 * built. The model, OS version, package name and network type are read fresh on each get. Event,
 * status and value are plain fields a caller sets before reading them back for an upload. Because
 * getInstance keeps the first instance, the Context passed on any later call is ignored.
 */
package cn.ixvanor.guangyubi.bean;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import cn.ixvanor.guangyubi.util.DeviceHelper;

/**
 * The fields of one upload: the device's own, read once, and the event set before each upload.
 */
public class DataBean {

	private static DataBean instance;

	private final Context context;
	private final String device_id;
	private String event = "";
	private int status = 0;
	private String value = "";

	private DataBean(Context context) {
		// Only the application context is kept, so a short-lived Context passed in is not held for
		// the life of the process.
		this.context = context.getApplicationContext();
		String androidId = Settings.Secure.getString(this.context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		// When ANDROID_ID is null, Build.SERIAL is hashed instead, so the id is always a
		// 32-character hex string.
		device_id = DeviceHelper.getInstance(this.context).md5(androidId == null ? Build.SERIAL : androidId);
	}

	/**
	 * Synchronized so that two threads calling at once cannot each build an instance.
	 */
	public static synchronized DataBean getInstance(Context context) {
		if (instance == null) {
			instance = new DataBean(context);
		}
		return instance;
	}

	public String getDevice_id() {
		return device_id;
	}

	public String getDevice_name() {
		return Build.MODEL;
	}

	public String getNetwork() {
		// Read on every call, so an upload carries the connection at that moment: "wifi", "mobile"
		// or "none".
		return DeviceHelper.getInstance(context).getNetworkType();
	}

	public String getOs_ver() {
		return Build.VERSION.RELEASE;
	}

	public String getPos_id() {
		return context.getPackageName();
	}

	public String getSdk_ver() {
		return "1.0";
	}

	public String getEvent() {
		return event;
	}

	public void setEvent(String event) {
		this.event = event;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
