// Starts the server stand-ins on loopback, once, and points the program's settings at them.
package standin;

public class Standins {
	/** The app key that DryGame hands GYSdk.init, which signs the SDK's requests. */
	public static final String SDK_APP_KEY = "YOUR_GYSDK_APP_KEY";

	public static SdkServer sdk;
	public static BeaconCollector beacon;
	public static CrashCollector crash;

	public static synchronized void start() {
		if (sdk == null) {
			sdk = new SdkServer(SDK_APP_KEY);
			beacon = new BeaconCollector(cn.ixvanor.guangyubi.constant.Constants.APPSECRET);
			crash = new CrashCollector();
		}
		com.jalvero.gamesdk.constants.Constants.SERVER_URL = sdk.url() + "hook/";
		cn.ixvanor.guangyubi.constant.Constants.UPLOADURI = beacon.uploadUri();
		com.jalvero.logcollector.utils.Constants.CRASH_URL = crash.url() + "hook/crash";
	}
}
