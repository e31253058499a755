/*
 * Exercises the game SDK core against the sdk collector: server time sync, account calls, guest
 * login and activation, Alipay and WeChat pay, signed HTTP runner calls, cancel by tag,
 * LoadHandler statuses, the orders table upgrade and WeChat registration. setUp starts the game,
 * clears the saved username, sends login callbacks to the shared Recorder and sets the PayTask
 * answer to (false, 6001). Recorders count callbacks so awaitLast can wait for the n-th one.
 * requestsSince copies the fields of requests the collector got after a mark.
 */
package com.jalvero.gamesdk;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.jalvero.gamesdk.constants.ActivityCallbackManager;
import com.jalvero.gamesdk.constants.Constants;
import com.jalvero.gamesdk.constants.IndentConstants;
import com.jalvero.gamesdk.db.IndentSqliteOpenHelper;
import com.jalvero.gamesdk.handler.LoadHandler;
import com.jalvero.gamesdk.http.AsyncHttpRunner;
import com.jalvero.gamesdk.http.RequestParams;
import com.jalvero.gamesdk.util.SpUtil;
import com.jalvero.gamesdk.wxapi.AppRegister;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import standin.Standins;

import static com.sysavia.rxxy2144.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SdkCoreTest {

	/**
	 * Login callback registered in setUp. Login results from this class's calls land here.
	 */
	private final Recorder game = new Recorder();

	@Before
	public void setUp() throws Exception {
		startGame();
		// An empty saved name means each test starts without a remembered account.
		SpUtil.getInstance(RuntimeEnvironment.getApplication()).setUsername("");
		ActivityCallbackManager.setLoginCallBack(game);
		PayTask.setAnswer(false, "6001");
	}

	static Intent sdkIntent(int functioncode) {
		// Builds the intent that SDKActivity reads. payIntent uses 2001 and adds price, product
		// name, uid and the ext string o1, which the WeChat test later finds in the wxpay request.
		return new Intent(RuntimeEnvironment.getApplication(), SDKActivity.class).putExtra("functioncode", functioncode);
	}

	static Intent payIntent() {
		return sdkIntent(2001).putExtra("payprice", 6.0f).putExtra("payproductname", "钻石").putExtra("uid", "10001")
				.putExtra("extstring", "o1");
	}

	static List<Map<String, String>> requestsSince(int count) {
		// Copied under the list's lock, so the test can stream the copy while server threads keep
		// appending. count is the size recorded before acting.
		synchronized (Standins.sdk.requests) {
			return new java.util.ArrayList<Map<String, String>>(
					Standins.sdk.requests.subList(count, Standins.sdk.requests.size()));
		}
	}

	static String awaitLast(Recorder recorder, int size) throws Exception {
		// Waits for at least size callbacks and returns the size-th one (counted from 1). Most
		// account calls here add two entries, so the n-th call is checked with 2n.
		await(() -> recorder.size() >= size);
		return recorder.calls.get(size - 1);
	}

	@Test
	public void configSetsTheServerTimeAndResyncsItWhenItsTaskTimesOut() throws Exception {
		// Cleared so that the wait below sees when the config answer from the server has been
		// applied.
		Constants.customerQQ = "";
		org.robolectric.android.controller.ActivityController<SDKActivity> screen = org.robolectric.Robolectric
				.buildActivity(SDKActivity.class, sdkIntent(2000)).setup();
		await(() -> "800020144".equals(Constants.customerQQ));
		long serverTime = Constants.time;
		assertTrue(serverTime > 0);
		// Time is zeroed and the main looper moved on 280000 ms, so the screen's timing task
		// reaches the point where it asks the server again.
		Constants.time = 0;
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(280000));
		// only the server's answer, not the running clock, brings it back over a million seconds
		await(() -> Constants.time > 1000000);
		// closing the screen stops its clock
		screen.pause().stop().destroy();
		// After destroy, the same task run on a fresh thread should return by itself. It is a
		// daemon so a still-running clock can't keep the JVM alive, and join waits at most 5 s.
		Thread clock = new Thread(screen.get().timeTask);
		clock.setDaemon(true);
		clock.start();
		clock.join(5000);
		assertFalse(clock.isAlive());
	}

	@Test
	public void accountCallsReachTheServer() throws Exception {
		SDKActivity sdk = sdkActivity(sdkIntent(2000));
		Recorder r = new Recorder();
		// The second registration of player01 is answered with the already-exists message through
		// onSuccess, not onFail.
		sdk.regist(sdk, "player01", "secret01", r, sdk);
		assertTrue(awaitLast(r, 2).startsWith("success:{\"status\":\"success\""));
		sdk.regist(sdk, "player01", "secret01", r, sdk);
		assertEquals("success:{\"0\":\"用户名已存在\"}", awaitLast(r, 4));
		// The account is put straight into the collector. The test reads its password back from
		// the same map to see changePass take effect.
		Map<String, String> user = Standins.sdk.addUser("player02", "secret02", 1);
		sdk.changePass(sdk, user.get("uid"), user.get("usertoken"), "secret03", r, sdk);
		assertTrue(awaitLast(r, 6).contains("密码修改成功"));
		assertEquals("secret03", user.get("password"));
		sdk.changePass(sdk, user.get("uid"), "stale", "secret04", r, sdk);
		assertTrue(awaitLast(r, 8).contains("登录已失效"));

		// A code is requested and a wrong one is sent back. A second request issues a new code,
		// and code() reads the latest one printed for that number.
		sdk.getMsg(sdk, "register", "13800000000", "player03", r);
		awaitLast(r, 10);
		sdk.verfy(sdk, "register", "13800000000", "000000x", "player03", "secret05", r);
		assertTrue(awaitLast(r, 12).contains("验证码错误"));
		sdk.getMsg(sdk, "register", "13800000000", "player03", r);
		awaitLast(r, 14);
		sdk.verfy(sdk, "register", "13800000000", code("13800000000"), "player03", "secret05", r);
		assertTrue(awaitLast(r, 16).contains("\"username\":\"player03\""));
		sdk.getBindstatus(sdk, "player03", r);
		assertTrue(awaitLast(r, 18).contains("\"mobile\":\"13800000000\""));
		sdk.getFoundMsg(sdk, "player03", r, sdk);
		String found = awaitLast(r, 20);
		// The found-account answer carries uid and usertoken, which VerifyMessage then uses
		// together with the phone's code.
		String uid = field(found, "uid");
		String token = field(found, "usertoken");
		sdk.VerifyMessage(sdk, uid, token, code("13800000000"), r, sdk);
		assertTrue(awaitLast(r, 22).contains("验证成功"));
		// player02 has no phone bound, so the lookup reports that instead.
		sdk.getFoundMsg(sdk, "player02", r, sdk);
		assertTrue(awaitLast(r, 24).contains("未绑定手机"));
		sdk.getEmail(sdk, "player03", "p3@example.com", r);
		assertTrue(awaitLast(r, 26).contains("邮件已发送"));
		assertTrue(printed().contains("code for p3@example.com"));
	}

	static String code(String to) {
		// Scans everything printed and keeps the last six-digit match, so after two requests the
		// newer code wins. Returns null if no code was printed.
		Matcher m = Pattern.compile("code for " + to + ": (\\d{6})").matcher(printed());
		String code = null;
		while (m.find()) {
			code = m.group(1);
		}
		return code;
	}

	static String field(String json, String name) {
		// Pulls a quoted string value out of JSON text by pattern and fails the test if it is
		// absent. Values containing escaped quotes aren't handled.
		Matcher m = Pattern.compile("\"" + name + "\":\"([^\"]*)\"").matcher(json);
		assertTrue(m.find());
		return m.group(1);
	}

	@Test
	public void guestAutoLoginAndActivationLogIn() throws Exception {
		SDKActivity sdk = sdkActivity(sdkIntent(2000));
		// Guest play should log in with the uid saved in SpUtil, user type 2, and the same uid in
		// Constants.USERID.
		sdk.guestPlay(sdk);
		String login = awaitLast(game, 1);
		SpUtil sp = SpUtil.getInstance(sdk);
		assertEquals("login:" + sp.getUid(), login);
		assertEquals(2, sp.getUserType());
		assertEquals(sp.getUid(), Constants.USERID);

		// Auto-login with the saved uid and token reports the same login again.
		sdk.autoLogin(sdk, sp.getUid(), sp.getToken());
		assertEquals(login, awaitLast(game, 2));
		// Activation turns the guest into player04 under the same uid and sets the user type to 1.
		// A second activation is expected to end in loginfail.
		sdk.activies(sdk, "player04", "secret04");
		assertEquals(login, awaitLast(game, 3));
		assertEquals(1, sp.getUserType());
		assertEquals("player04", sp.getUsername());
		sdk.activies(sdk, "player05", "secret05");
		assertEquals("loginfail:试玩帐号无效", awaitLast(game, 4));

		// A stale token first shows the auto-login view with the name. After 1.5 s of looper time
		// the attempt runs, a toast reports the expiry and the saved uid is cleared.
		sdk.changeLogin(sdk, "player04", sp.getUid(), "stale", 1);
		assertEquals("player04", ((com.jalvero.gamesdk.view.AutoLoginView) shadowOf(sdk).getContentView()).tv_text
				.getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		await(() -> "登录已过期，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("", sp.getUid());
	}

	@Test
	public void alipayPaysTheServersOrderWithTheBillingAnswer() throws Exception {
		// Under the default answer the first payment finishes with -1. It still leaves a
		// GY-prefixed order number, the amount and the intent's uid in IndentConstants.
		SDKActivity sdk = sdkActivity(payIntent());
		Recorder pay = new Recorder();
		sdk.alipay(6.0f, pay);
		assertEquals("finished:-1", awaitLast(pay, 1));
		assertTrue(IndentConstants.indentNum.startsWith("GY"));
		assertEquals(6.0f, IndentConstants.money, 0);
		assertEquals("10001", IndentConstants.userId);
		// Each pair maps a PayTask result code to the finished code the callback gets: 9000 to 0,
		// 8000 to 2, 4000 to 1. Waiting for size + 1 means waiting for exactly one new entry.
		for (String[] answer : new String[][] { { "9000", "0" }, { "8000", "2" }, { "4000", "1" } }) {
			PayTask.setAnswer(true, answer[0]);
			sdk.alipay(6.0f, pay);
			assertEquals("finished:" + answer[1], awaitLast(pay, pay.size() + 1));
		}
		String server = Constants.SERVER_URL;
		// With SERVER_URL on port 1 the order request can't connect, and the error comes back
		// through onException. The URL is put back afterwards.
		Constants.SERVER_URL = "http://127.0.0.1:1/hook/";
		sdk.alipay(6.0f, pay);
		assertTrue(awaitLast(pay, pay.size() + 1).startsWith("exception:java.net.ConnectException"));
		Constants.SERVER_URL = server;
	}

	@Test
	public void weixinPayNeedsWeChatAndEndsInFailureWithoutIt() throws Exception {
		SDKActivity sdk = sdkActivity(payIntent());
		Recorder pay = new Recorder();
		sdk.weixinPay(6.0f, pay);
		// Without WeChat the call ends at once, which is why last() is read without waiting.
		assertEquals("finished:1", pay.last());
		assertEquals("请先安装最新版微信！", ShadowToast.getTextOfLatestToast());

		PackageInfo wechat = new PackageInfo();
		wechat.packageName = "com.tencent.mm";
		// Once the package manager lists com.tencent.mm, the order goes to the server as wxpay
		// with o1 and the WXAPI log shows the prepay request. The callback still finishes with 1.
		shadowOf(sdk.getPackageManager()).installPackage(wechat);
		int before = Standins.sdk.requests.size();
		sdk.weixinPay(6.0f, pay);
		assertEquals("finished:1", awaitLast(pay, 2));
		assertTrue(requestsSince(before).stream().anyMatch(f -> "wxpay".equals(f.get("path")) && "o1".equals(f.get("extstring"))));
		assertTrue(ShadowLog.getLogsForTag("WXAPI").stream().anyMatch(l -> l.msg.startsWith("sendReq to wx2144: prepay wxGY")));
	}

	@Test
	public void everyRunnerCallIsSignedAsTheServerChecks() throws Exception {
		String start = Constants.SERVER_URL + "start";
		Recorder r = new Recorder();
		RequestParams params = new RequestParams();
		params.put("a", 1);
		int mark = Standins.sdk.requests.size();
		// These five variants add one entry each. The four calls after them add two each (start:
		// and then the answer), making 13.
		AsyncHttpRunner.doGet(start, params, r);
		AsyncHttpRunner.doGet2(start, new RequestParams(), r);
		AsyncHttpRunner.doPost(start, new RequestParams(), r);
		AsyncHttpRunner.doAliGet(start, "a=1", r);
		AsyncHttpRunner.doAliPost(start, "a=1", r);
		await(() -> r.size() == 5);
		AsyncHttpRunner.get(start, new RequestParams(), r);
		AsyncHttpRunner.post(start, new RequestParams(), r);
		AsyncHttpRunner.post(start, "a=1", r);
		AsyncHttpRunner.post(start, new HashMap<String, String>(), "a=1", r);
		await(() -> r.size() == 5 + 4 * 2);
		// Every entry must be a start: marker or an answer whose JSON begins with a time field,
		// which the collector returns only for requests it accepted.
		for (String call : r.calls) {
			assertTrue(call, call.startsWith("complete:{\"time\"") || call.startsWith("success:{\"time\"")
					|| call.equals("start:"));
		}
		assertTrue(requestsSince(mark).stream().anyMatch(f -> f.containsKey("dev_id") && f.containsKey("time")
				&& "2.0.0".equals(f.get("sdk_version"))));

		// A wrong secret breaks the signature, so the collector answers 403. doGet reports this as
		// an exception and get as a fail, and together the two calls add four entries.
		Constants.APPSECRET = "wrong";
		AsyncHttpRunner.doGet(start, new RequestParams(), r);
		AsyncHttpRunner.get(start, new RequestParams(), r);
		await(() -> r.size() == 13 + 4);
		Constants.APPSECRET = Standins.SDK_APP_KEY;
		assertTrue(r.calls.contains("exception:java.lang.IllegalArgumentException: httpcode is403"));
		assertTrue(r.calls.contains("fail:java.io.IOException: HTTP 403"));
	}

	@Test
	public void cancelEndsOnlyTheCallsWithThatTag() throws Exception {
		// The socket is bound but never answers, so both requests hang until they are cancelled.
		// The 200 ms sleep lets both start first.
		try (ServerSocket silent = new ServerSocket(0)) {
			String url = "http://127.0.0.1:" + silent.getLocalPort() + "/";
			Recorder a = new Recorder();
			Recorder b = new Recorder();
			AsyncHttpRunner.get(url, new RequestParams(), a, "a");
			AsyncHttpRunner.get(url, new RequestParams(), b, "b");
			Thread.sleep(200);
			// Cancelling tag a ends only a's call, with a cancel entry. b keeps just its start
			// entry until its own cancel.
			new AsyncHttpRunner().cancel("a");
			await(() -> a.size() == 2);
			assertTrue(a.last().startsWith("cancel:"));
			assertEquals(1, b.size());
			new AsyncHttpRunner().cancel("b");
			await(() -> b.size() == 2);
		}
	}

	@Test
	public void loadHandlerStopsAtAFinalStatusUntilCleared() {
		Recorder r = new Recorder();
		LoadHandler handler = new LoadHandler(r);
		// Statuses 0, 4 and 1 give start, loading and success. Once success is final, the -1 and 6
		// that follow add nothing.
		for (int what : new int[] { 0, 4, 1, -1, 6 }) {
			handler.handleMessage(Message.obtain(handler, what));
		}
		assertEquals(java.util.Arrays.asList("start:", "loading:null", "success:null"), r.calls);
		// Each clear lets the handler take another final status. The full list then ends with
		// fail, cancel and timeout.
		handler.clear();
		handler.handleMessage(Message.obtain(handler, -1));
		assertEquals(-1, handler.getStatus());
		handler.clear();
		handler.handleMessage(Message.obtain(handler, 6));
		assertEquals(java.util.Arrays.asList("start:", "loading:null", "success:null", "fail:null", "cancel:null",
				"timeout:null"), r.calls);
		// A handler built with no listener takes a message without throwing.
		new LoadHandler().handleMessage(Message.obtain(handler, 1));
	}

	@Test
	public void upgradesToVersionsUpToThreeEmptyTheTables() {
		IndentSqliteOpenHelper helper = (IndentSqliteOpenHelper) IndentSqliteOpenHelper
				.getInstance(RuntimeEnvironment.getApplication());
		SQLiteDatabase db = helper.getWritableDatabase();
		// One row is inserted so each upgrade's effect shows in the count.
		db.execSQL("insert or replace into transactionInfo(indentNum, _uid, state) values ('n1', 'u', '0')");
		// An upgrade from version 3 keeps the row. One from version 2 empties the table.
		helper.onUpgrade(db, 3, 4);
		assertEquals(1, count(db));
		helper.onUpgrade(db, 2, 3);
		assertEquals(0, count(db));
	}

	static long count(SQLiteDatabase db) {
		return android.database.DatabaseUtils.queryNumEntries(db, "transactionInfo");
	}

	@Test
	public void appRegisterRegistersTheAppWithWeChat() {
		// The receiver registers the app ID, which shows in the WXAPI log.
		new AppRegister().onReceive(RuntimeEnvironment.getApplication(), new Intent());
		assertTrue(ShadowLog.getLogsForTag("WXAPI").stream().anyMatch(l -> l.msg.equals("registerApp YOUR_WECHAT_APP_ID")));
	}
}
