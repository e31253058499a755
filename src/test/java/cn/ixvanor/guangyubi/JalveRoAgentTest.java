/*
 * Robolectric tests drive the analytics agent against the local beacon collector and check the
 * form fields each upload carries. Each test records how many requests the beacon already holds
 * before it acts, then waits for the next one through uploadAfter. The tests cover init's key and
 * secret, the resume and pause uploads with their stored start time, timeliness events, the HTTP
 * handler's body and error reporting, RequestParams encoding and LogHelper's on/off switch. Some
 * tests change static settings such as Constants.UPLOADURI and the agent's keys, and reset them
 * before they end.
 */
package cn.ixvanor.guangyubi;

import android.content.Context;
import android.net.ConnectivityManager;

import cn.ixvanor.guangyubi.constant.Constants;
import cn.ixvanor.guangyubi.http.HttpHandler;
import cn.ixvanor.guangyubi.http.HttpHandlerCallback;
import cn.ixvanor.guangyubi.http.RequestParams;
import cn.ixvanor.guangyubi.util.UserDateReport;

import com.jalvero.logcollector.utils.LogHelper;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import standin.BeaconCollector;
import standin.Standins;

import static com.sysavia.rxxy2144.TestSupport.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JalveRoAgentTest {

	private Context context;
	/**
	 * Beacon read in setUp. Its requests list grows as uploads arrive, each entry a map of form
	 * fields, and tests index into it with a count taken before acting.
	 */
	private BeaconCollector beacon;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		Standins.start();
		// Read only after start, so the field holds whatever beacon start has left in
		// Standins.beacon for this test.
		beacon = Standins.beacon;
	}

	/** The first upload after the given count. */
	private Map<String, String> uploadAfter(int count) throws Exception {
		// Waits until the list has more than count entries, then returns the entry at index count.
		// With count 3 it waits for a fourth request and returns requests.get(3), which skips
		// uploads made by earlier tests.
		await(() -> beacon.requests.size() > count);
		return beacon.requests.get(count);
	}

	@Test
	public void initSetsTheKeyAndSecretOfTheNextUpload() throws Exception {
		// A second collector built with secret2 takes this test's uploads because UPLOADURI now
		// points at it. init with the matching secret should make the first upload succeed, with
		// key2 and the android platform in its fields.
		BeaconCollector other = new BeaconCollector("secret2");
		Constants.UPLOADURI = other.uploadUri();
		JalveRoAgent.init("key2", "secret2");
		final List<String> results = new ArrayList<String>();
		UserDateReport.uploadAllLog(context, new UserDateReport.UploadCallBack() {
			public void onSuccess() {
				results.add("success");
			}

			public void onFail() {
				results.add("fail");
			}
		});
		await(() -> !results.isEmpty());
		assertEquals("success", results.get(0));
		assertEquals("key2", other.requests.get(0).get("appkey"));
		assertEquals("android", other.requests.get(0).get("platform"));

		// Same collector, but the secret no longer matches. The test expects this upload to be
		// turned down, so results reads success and then fail.
		JalveRoAgent.init("key3", "wrong");
		UserDateReport.uploadAllLog(context, new UserDateReport.UploadCallBack() {
			public void onSuccess() {
				results.add("success");
			}

			public void onFail() {
				results.add("fail");
			}
		});
		await(() -> results.size() == 2);
		assertEquals("fail", results.get(1));
		// Puts the agent back on the default key and secret and starts the collectors again, so
		// later tests don't inherit this test's settings.
		JalveRoAgent.init("YOUR_APP_KEY", "YOUR_APP_SECRET");
		Standins.start();
	}

	@Test
	public void resumeUploadsStartOnlyOnline() throws Exception {
		// Counted first, so uploadAfter returns this resume's upload rather than one left over
		// from setUp or earlier calls.
		int start = beacon.requests.size();
		JalveRoAgent.onResume(context);
		Map<String, String> upload = uploadAfter(start);
		assertEquals("start_app", upload.get("event"));
		assertEquals("0", upload.get("status"));
		assertEquals("0", upload.get("value"));

		// With no active network info the device looks offline to the agent.
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		int before = beacon.requests.size();
		// The duration preferences are cleared first, so the contains check below shows that this
		// offline resume wrote the start time itself.
		context.getSharedPreferences("guangyubi_game_duration", 0).edit().clear().commit();
		JalveRoAgent.onResume(context);
		// No upload is expected, so there is nothing to wait for. The sleep gives a wrongly sent
		// upload time to reach the beacon before the count is compared.
		Thread.sleep(300);
		await(() -> true);
		assertEquals(before, beacon.requests.size());
		assertTrue(context.getSharedPreferences("guangyubi_game_duration", 0).contains("start"));
	}

	@Test
	public void pauseUploadsTheUidAndTheSessionLength() throws Exception {
		// The uid set here reappears in the pause upload's value.
		JalveRoAgent.setUid(42);
		int start = beacon.requests.size();
		// A resume comes first and its upload is consumed, so the next upload after before is the
		// one from the pause.
		JalveRoAgent.onResume(context);
		uploadAfter(start);
		// Backdating the stored start by 5000 ms gives a session length of 5. The value then reads
		// uid,42,time,5, so the time is in whole seconds.
		context.getSharedPreferences("guangyubi_game_duration", 0).edit()
				.putLong("start", System.currentTimeMillis() - 5000).commit();
		int before = beacon.requests.size();
		JalveRoAgent.onPause(context);
		Map<String, String> upload = uploadAfter(before);
		assertEquals("start_long_time", upload.get("event"));
		assertEquals("uid,42,time,5", upload.get("value"));
	}

	@Test
	public void timelinessEventUploadsItsFields() throws Exception {
		int before = beacon.requests.size();
		// Status 1, the event name and the value arrive as separate fields. The test also expects
		// network mobile and a 32-character device_id.
		JalveRoAgent.onTimelinessEvent(context, 1, "sy_active", "uid,1");
		Map<String, String> upload = uploadAfter(before);
		assertEquals("sy_active", upload.get("event"));
		assertEquals("1", upload.get("status"));
		assertEquals("uid,1", upload.get("value"));
		assertEquals("mobile", upload.get("network"));
		assertEquals(32, upload.get("device_id").length());
	}

	/**
	 * Keeps callbacks in arrival order: error codes as Integer, bodies as String decoded with the
	 * default charset. Progress updates are dropped, so the size of results counts finished
	 * requests only.
	 */
	static class Recorder implements HttpHandlerCallback {
		final List<Object> results = new ArrayList<Object>();

		public void serverResponseError(int errorCode) {
			results.add(errorCode);
		}

		public void serverResponse(byte[] data) {
			results.add(new String(data));
		}

		public void onProgressUpdate(int progress) {
		}
	}

	@Test
	public void httpHandlerReportsBodiesAndErrorCodes() throws Exception {
		// Each request is awaited before the next, so results keep the request order. Signed GET
		// and POST both get the GIF89a body, a bad sign gets 403, and the expected list shows 404
		// for the port with no listener.
		HttpHandler http = HttpHandler.getHttpHandlerInstance();
		Recorder recorder = new Recorder();
		// The sign is the md5 of the query string with the app secret appended, here
		// md5("a=1YOUR_APP_SECRET").
		String signed = "a=1&sign=" + cn.ixvanor.guangyubi.util.DeviceHelper.md5("a=1YOUR_APP_SECRET");
		http.get(beacon.uploadUri() + signed, recorder);
		await(() -> recorder.results.size() == 1);
		http.post(beacon.uploadUri(), signed, recorder);
		await(() -> recorder.results.size() == 2);
		http.get(beacon.uploadUri() + "a=1&sign=bad", recorder);
		await(() -> recorder.results.size() == 3);
		http.get("http://127.0.0.1:1/", recorder);
		await(() -> recorder.results.size() == 4);
		assertEquals(java.util.Arrays.asList("GIF89a", "GIF89a", 403, 404), recorder.results);
		// read turns the stream back into the same string, non-ASCII character included.
		assertEquals("héllo", HttpHandler.read(new ByteArrayInputStream("héllo".getBytes())));
		// A null URL must throw IllegalArgumentException straight away. If the call returns
		// normally, fail() ends the test.
		try {
			http.get(null, recorder);
			fail();
		} catch (IllegalArgumentException expected) {
		}
	}

	@Test
	public void requestParamsKeepOrderAndEncodeValues() {
		// Pairs keep insertion order (b before a). Values are form-encoded, so a space becomes +
		// and & becomes %26, and a null value gives an empty value after "a=".
		RequestParams params = new RequestParams();
		params.add("b", "x y&z");
		params.add("a", null);
		assertEquals("b=x+y%26z&a=", params.toString());
	}

	@Test
	public void logHelperLogsOnlyWhenEnabled() {
		// e returns -1 while logging is switched off. The switch is static, so it is set back to
		// false after the loud call.
		ShadowLog.clear();
		LogHelper.enableDefaultLog = false;
		assertEquals(-1, LogHelper.e("collector", "quiet"));
		LogHelper.enableDefaultLog = true;
		LogHelper.w("collector", "loud");
		LogHelper.enableDefaultLog = false;
		// Only the message logged while the switch was on reached the collector tag.
		assertEquals(1, ShadowLog.getLogsForTag("collector").size());
		assertEquals("loud", ShadowLog.getLogsForTag("collector").get(0).msg);
	}
}
