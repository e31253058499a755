package cn.ixvanor.guangyubi.constant;

public class Constants {

	public static final String NORMALDATA = "normaldata";// 一般数据
	// /__beacon_sdk.gif?{parameters}
	public static String UPLOADURI = "http://trace.example/__beacon_sdk.gif?";

	// 正式环境
	/**
	 * Non-final, so JalveRoAgent.init can replace the key and secret before any upload.
	 */
	public static String APPKEY = "YOUR_APP_KEY";
	/**
	 * Used only to compute the request signature; it is not sent as a field of its own.
	 */
	public static String APPSECRET = "YOUR_APP_SECRET";

	// 异步回调标识
	public final static int LOAD_START = 0;
	public final static int LOAD_SUCCESS = 1;
	public final static int LOAD_ING = 4;
	public final static int LOAD_FAIL = -1;
	public final static int LOAD_CANCEL = 5;
	public final static int LOAD_TIMEOUT = 6;
}
