/*
 * Drives the SDK screens through their views. It covers the login and register form checks, guest
 * login, auto-login of a saved account and switching away from it, guest activation, pay results
 * and the abandon prompt, the pay screen's menu, customer service, account page, order list with
 * filters and pull-to-refresh, and onActivityResult records. setUp starts the game, clears the
 * saved username and sets the PayTask answer. openLogin and openPay call the game's JNITools entry
 * points and build the SDKActivity the game started. Views are reached through public fields or
 * ReflectionHelpers by field name, and server effects are read from the collector's request paths
 * and SpUtil.
 */
package com.jalvero.gamesdk;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.brisario.sdk.JNITools;
import com.brisario.sdk.PlatformTools;
import com.jalvero.gamesdk.bean.IndentInfo;
import com.jalvero.gamesdk.bean.UserInfo;
import com.jalvero.gamesdk.constants.Constants;
import com.jalvero.gamesdk.dao.IndentDao;
import com.jalvero.gamesdk.util.SpUtil;
import com.jalvero.gamesdk.view.ActiveView;
import com.jalvero.gamesdk.view.AutoLoginView;
import com.jalvero.gamesdk.view.MessageView;
import com.jalvero.gamesdk.view.PayView;
import com.jalvero.gamesdk.view.RootView;
import com.sysavia.rxxy2144.DryGame;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.Standins;

import static com.sysavia.rxxy2144.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SdkScreensTest {

	private DryGame game;
	private SpUtil sp;

	@Before
	public void setUp() throws Exception {
		game = startGame().get();
		sp = SpUtil.getInstance(RuntimeEnvironment.getApplication());
		sp.setUsername("");
		PayTask.setAnswer(false, "6001");
	}

	private SDKActivity openLogin() {
		// The login call makes the game start the SDK activity. Its intent is taken from the
		// game's queue of started activities.
		JNITools.onPlatformLogin("{}");
		return sdkActivity(shadowOf(game).getNextStartedActivity());
	}

	private SDKActivity openPay() {
		// Varies the name with nanoTime mod 100000 (for example payer42017), so accounts from
		// repeated calls differ. The new uid is set as the logged-in user in PlatformTools and
		// Constants before the pay call.
		Map<String, String> user = Standins.sdk.addUser("payer" + System.nanoTime() % 100000, "secret01", 1);
		PlatformTools.mUserInfo = new UserInfo();
		PlatformTools.mUserInfo.setUid(user.get("uid"));
		Constants.USERID = user.get("uid");
		JNITools.onPlatformPay(com.sysavia.rxxy2144.JNIToolsTest.PAY);
		return sdkActivity(shadowOf(game).getNextStartedActivity());
	}

	static List<String> pathsSince(int count) {
		// Maps each collector request since count to its path field, in arrival order.
		return SdkCoreTest.requestsSince(count).stream().map(f -> f.get("path")).collect(java.util.stream.Collectors.toList());
	}

	private static View content(SDKActivity sdk) {
		return shadowOf(sdk).getContentView();
	}

	private static void login(RootView root, String name, String password, View button) {
		root.loginView.name.setText(name);
		root.loginView.password.setText(password);
		button.performClick();
	}

	private static String error(RootView root) {
		// Returns the error text only while it is visible, so a hidden leftover message reads as
		// null.
		return root.loginView.errorText.getVisibility() == View.VISIBLE ? root.loginView.errorText.getText().toString() : null;
	}

	@Test
	public void loginChecksTheNameThenShowsTheServersAnswer() throws Exception {
		SDKActivity sdk = openLogin();
		RootView root = (RootView) content(sdk);
		int sent = Standins.sdk.requests.size();
		// These three attempts fail the local checks: empty name, name shorter than 6, password
		// shorter than 6. After 200 ms no login request should have reached the collector.
		login(root, "", "secret01", root.loginView.login);
		assertEquals("请输入用户名", error(root));
		login(root, "abc", "secret01", root.loginView.login);
		assertEquals("用户名为6~15个字符或数字", error(root));
		login(root, "player10", "123", root.loginView.login);
		assertEquals("密码为6到20个字符", error(root));
		Thread.sleep(200);
		assertFalse(pathsSince(sent).contains("login"));

		// The account only exists from here on, so the wrong password gets a server error and the
		// login button is clickable again.
		Map<String, String> user = Standins.sdk.addUser("player10", "secret10", 1);
		login(root, "player10", "wrong10", root.loginView.login);
		await(() -> "用户名或密码错误".equals(error(root)));
		assertTrue(root.loginView.login.isClickable());

		// The correct login swaps in AutoLoginView with the welcome, hides the progress dialog,
		// saves uid and name and prints onLoginSucceed. After 4 s of looper time the activity
		// finishes.
		login(root, "player10", "secret10", root.loginView.login);
		await(() -> content(sdk) instanceof AutoLoginView);
		assertEquals("player10, 欢迎您回来", ((AutoLoginView) content(sdk)).tv_text.getText().toString());
		android.app.ProgressDialog progress = (android.app.ProgressDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
		assertEquals("正在登录...", shadowOf(progress).getMessage());
		assertFalse(progress.isShowing());
		assertEquals(user.get("uid"), sp.getUid());
		assertEquals("player10", sp.getUsername());
		assertTrue(printed().contains("onLoginSucceed " + user.get("uid")));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
		assertTrue(sdk.isFinishing());
	}

	@Test
	public void registerAndGuestLogIn() throws Exception {
		SDKActivity sdk = openLogin();
		RootView root = (RootView) content(sdk);
		// The register button creates the account and logs it in with user type 1. Registering the
		// same name again shows the exists error.
		login(root, "player11", "secret11", root.loginView.register);
		await(() -> "player11".equals(sp.getUsername()));
		assertEquals(1, sp.getUserType());
		assertTrue(printed().contains("onLoginSucceed " + sp.getUid()));
		login(root, "player11", "secret11", root.loginView.register);
		await(() -> "用户名已存在".equals(error(root)));

		// Cleared so openLogin shows the form again instead of auto-login, before the guest button
		// is used.
		sp.setUsername("");
		RootView guestRoot = (RootView) content(openLogin());
		guestRoot.loginView.guest.performClick();
		await(() -> sp.getUserType() == 2);
		assertTrue(sp.getUsername().startsWith("guest"));
	}

	private Map<String, String> saved(String name, int usertype) {
		// Puts the account in the collector and in SpUtil as if it had logged in before, so
		// openLogin shows AutoLoginView.
		Map<String, String> user = Standins.sdk.addUser(name, "secret12", usertype);
		sp.setUsername(name);
		sp.setUid(user.get("uid"));
		sp.setToken(user.get("usertoken"));
		sp.setuserType(usertype);
		return user;
	}

	@Test
	public void theSavedAccountLogsInAfterItsDelayUnlessSwitched() throws Exception {
		Map<String, String> user = saved("player12", 1);
		SDKActivity sdk = openLogin();
		AutoLoginView auto = (AutoLoginView) content(sdk);
		assertEquals("切换帐号", auto.bt_switchover.getText().toString());
		// After 1.5 s the saved account logs in. Its welcome text has a space before the comma,
		// unlike the form login's.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		await(() -> printed().contains("onLoginSucceed " + user.get("uid")));
		assertEquals("player12 , 欢迎您回来", auto.tv_text.getText().toString());

		// not yet drawn: the delay has not passed
		JNITools.onPlatformLogin("{}");
		// Built only through resume, and the button is clicked before any looper time passes, so
		// the delayed auto-login is still pending.
		SDKActivity switched = org.robolectric.Robolectric
				.buildActivity(SDKActivity.class, shadowOf(game).getNextStartedActivity()).create().start().resume().get();
		int sent = Standins.sdk.requests.size();
		((AutoLoginView) content(switched)).bt_switchover.performClick();
		assertTrue(content(switched) instanceof RootView);
		// The same delay passes after switching, and the sleep gives a stray request time to
		// arrive. No autologin path may appear.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		Thread.sleep(300);
		await(() -> true);
		assertFalse(pathsSince(sent).contains("autologin"));
	}

	@Test
	public void aGuestIsOfferedActivationWithItsChecks() throws Exception {
		// A saved guest (type 2) gets the activate button instead of the switch button.
		Map<String, String> guest = saved("guest9", 2);
		SDKActivity sdk = openLogin();
		AutoLoginView auto = (AutoLoginView) content(sdk);
		assertEquals("激活试玩帐号", auto.bt_switchover.getText().toString());
		auto.bt_switchover.performClick();
		ActiveView active = (ActiveView) content(sdk);
		EditText name = ReflectionHelpers.getField(active, "account");
		EditText password = ReflectionHelpers.getField(active, "password");
		// The show-password toggle is the password field's sibling at index 1. Two clicks leave
		// the field as a hidden password again.
		View showPass = ((android.view.ViewGroup) password.getParent()).getChildAt(1);
		showPass.performClick();
		showPass.performClick();
		assertEquals(android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD,
				password.getInputType());
		// The name check and then the password check report through toasts, and no request is sent
		// for either.
		name.setText("abc");
		active.activies.performClick();
		assertEquals("用户名为6~15个字符或数字", ShadowToast.getTextOfLatestToast());
		name.setText("player13");
		password.setText("12");
		active.activies.performClick();
		assertEquals("密码为6到20个字符", ShadowToast.getTextOfLatestToast());
		password.setText("secret13");
		// The button stays disabled while the request runs and is enabled again once it ends. The
		// login keeps the guest's uid.
		active.activies.performClick();
		assertFalse(active.activies.isEnabled());
		await(() -> "player13".equals(sp.getUsername()));
		assertEquals(1, sp.getUserType());
		assertTrue(active.activies.isEnabled());
		assertTrue(printed().contains("onLoginSucceed " + guest.get("uid")));
	}

	private static MessageView message(PayView payView) {
		return ReflectionHelpers.getField(payView, "messageView");
	}

	@Test
	public void unpaidEndsInTheAbandonPromptAndTheGamesCancel() throws Exception {
		SDKActivity sdk = openPay();
		// Under answer (false, 6001) the pay button leads to the abandon prompt with a cancel
		// choice. ok confirms, toasts the cancel and finishes.
		await(() -> content(sdk) instanceof PayView);
		PayView pay = sdk.payView;
		pay.payButton.performClick();
		MessageView prompt = message(pay);
		await(() -> prompt.getVisibility() == View.VISIBLE);
		assertEquals("支付尚未完成，您确定放弃此次支付吗？", prompt.resoult.getText().toString());
		assertEquals(View.VISIBLE, prompt.cancelButton.getVisibility());
		prompt.okButton.performClick();
		await(() -> "取消支付".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(sdk.isFinishing());
	}

	@Test
	public void aPaidAnswerEndsInSuccessBothWays() throws Exception {
		// With answer 9000 the result reads success. With false it appears after the pay button,
		// and with true the pay screen opens straight onto the result.
		PayTask.setAnswer(false, "9000");
		SDKActivity sdk = openPay();
		await(() -> content(sdk) instanceof PayView);
		sdk.payView.payButton.performClick();
		MessageView result = message(sdk.payView);
		await(() -> result.getVisibility() == View.VISIBLE);
		assertEquals("支付成功", result.paytag.getText().toString());
		result.okButton.performClick();
		await(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));

		PayTask.setAnswer(true, "9000");
		SDKActivity direct = openPay();
		await(() -> content(direct) instanceof MessageView);
		assertEquals("支付成功", ((MessageView) content(direct)).paytag.getText().toString());
	}

	@Test
	public void payViewChoicesMenuAndBack() throws Exception {
		SDKActivity sdk = openPay();
		await(() -> content(sdk) instanceof PayView);
		PayView pay = sdk.payView;
		((View) ReflectionHelpers.getField(pay, "wxButton")).performClick();
		assertEquals(View.GONE, pay.payButton.getVisibility());
		assertEquals("本游戏暂不支持微信支付，敬请期待！", ((TextView) ReflectionHelpers.getField(pay, "content")).getText());
		((View) ReflectionHelpers.getField(pay, "aliButton")).performClick();
		assertEquals(View.VISIBLE, pay.payButton.getVisibility());

		Object title = ReflectionHelpers.getField(pay, "mTitleLayout");
		View menuButton = ReflectionHelpers.getField(title, "right");
		// The title's right button opens the menu, and back closes it before doing anything else.
		menuButton.performClick();
		View menu = ReflectionHelpers.getField(pay, "dialogView");
		assertEquals(View.VISIBLE, menu.getVisibility());
		sdk.onBackPressed();
		assertEquals(View.GONE, menu.getVisibility());

		menuButton.performClick();
		((View) ReflectionHelpers.getField(pay, "tv_staff")).performClick();
		com.jalvero.gamesdk.view.CustomerView customer = ReflectionHelpers.getField(pay, "customerView");
		assertEquals(View.VISIBLE, customer.getVisibility());
		assertTrue(customer.tv_customer.getText().length() > 0);
		View issueTab = ReflectionHelpers.getField(customer, "ll_issueLayout");
		issueTab.performClick();
		assertEquals(View.VISIBLE, customer.re_issueView.getVisibility());
		android.webkit.WebView faq = (android.webkit.WebView) customer.re_issueView.getChildAt(1);
		assertTrue(shadowOf(faq).getLastLoadedUrl().startsWith("https://"));
		sdk.onBackPressed();
		assertEquals(View.GONE, customer.getVisibility());

		// With no panel open, back brings up the abandon prompt, and its cancel hides it.
		sdk.onBackPressed();
		assertEquals(View.VISIBLE, message(pay).getVisibility());
		assertEquals(View.VISIBLE, message(pay).cancelButton.getVisibility());
		message(pay).cancelButton.performClick();
		assertEquals(View.GONE, message(pay).getVisibility());
	}

	@Test
	public void theAccountPageChangesThePasswordAndBackClosesItsPanelFirst() throws Exception {
		SDKActivity sdk = openPay();
		await(() -> content(sdk) instanceof PayView);
		Map<String, String> user = saved("player14", 1);
		Object title = ReflectionHelpers.getField(sdk.payView, "mTitleLayout");
		((View) ReflectionHelpers.getField(title, "right")).performClick();
		sdk.onBackPressed();
		com.jalvero.gamesdk.view.AccountView account = ReflectionHelpers.getField(sdk.payView, "accountView");
		// Made visible directly, since back closed the menu above.
		account.setVisibility(View.VISIBLE);
		((android.view.ViewGroup) account.getChildAt(0)).getChildAt(1).performClick();
		assertEquals(View.VISIBLE, account.ll_RootBackground.getVisibility());
		((EditText) account.ll_RootBackground.getChildAt(0)).setText("secret15");
		account.ll_RootBackground.getChildAt(1).performClick();
		await(() -> "secret15".equals(user.get("password")) && account.ll_RootBackground.getVisibility() == View.GONE);
		assertEquals(user.get("usertoken"), sp.getToken());

		((android.view.ViewGroup) account.getChildAt(0)).getChildAt(1).performClick();
		// The first back closes only the open password panel. The second back closes the account
		// view.
		sdk.onBackPressed();
		assertEquals(View.GONE, account.ll_RootBackground.getVisibility());
		assertEquals(View.VISIBLE, account.getVisibility());
		sdk.onBackPressed();
		assertEquals(View.GONE, account.getVisibility());
	}

	static int rows(android.widget.ListView list) {
		// Returns -1 without an adapter, otherwise the adapter count minus header rows (the pull
		// header is one of them).
		return list.getAdapter() == null ? -1 : list.getAdapter().getCount() - list.getHeaderViewsCount();
	}

	@Test
	public void theOrderListKeepsTheServersOrdersAndFiltersThem() throws Exception {
		SDKActivity sdk = openPay();
		await(() -> content(sdk) instanceof PayView);
		PayView pay = sdk.payView;
		// Leaves the unfinished-payment prompt open. With the paid record added below, the list is
		// expected to hold two rows that the success and failure filters split one and one.
		pay.payButton.performClick();
		await(() -> message(pay).getVisibility() == View.VISIBLE);
		IndentInfo paid = new IndentInfo();
		paid.setIndentNum("paid1");
		paid.setMoney("6.0");
		paid.setStatus(0);
		paid.setTransactionDate("1");
		paid.setUid(Constants.USERID);
		new IndentDao(sdk).addIndent(paid);

		Object title = ReflectionHelpers.getField(pay, "mTitleLayout");
		((View) ReflectionHelpers.getField(title, "right")).performClick();
		((View) ReflectionHelpers.getField(pay, "tv_transaction")).performClick();
		com.jalvero.gamesdk.view.IndentView orders = ReflectionHelpers.getField(pay, "indentView");
		assertEquals(View.VISIBLE, orders.getVisibility());
		android.widget.ListView list = ReflectionHelpers.getField(orders, "lv_ListView");
		await(() -> rows(list) == 2);
		orders.bt_succeed.performClick();
		assertEquals(1, rows(list));
		orders.bt_defeated.performClick();
		assertEquals(1, rows(list));
		orders.bt_all.performClick();
		assertEquals(2, rows(list));
		// Back first hides the prompt left from the pay click, then the order view.
		sdk.onBackPressed();
		assertEquals(View.GONE, message(pay).getVisibility());
		assertEquals(View.VISIBLE, orders.getVisibility());
		sdk.onBackPressed();
		assertEquals(View.GONE, orders.getVisibility());

		String server = Constants.SERVER_URL;
		// A view built while SERVER_URL points at port 1 is still expected to list two rows.
		Constants.SERVER_URL = "http://127.0.0.1:1/hook/";
		com.jalvero.gamesdk.view.IndentView offline = new com.jalvero.gamesdk.view.IndentView(sdk);
		Constants.SERVER_URL = server;
		android.widget.ListView offlineList = ReflectionHelpers.getField(offline, "lv_ListView");
		await(() -> rows(offlineList) == 2);
	}

	@Test
	public void pullingTheOrderListRefreshesIt() throws Exception {
		SDKActivity sdk = openPay();
		com.jalvero.gamesdk.view.IndentView orders = new com.jalvero.gamesdk.view.IndentView(sdk);
		android.widget.ListView list = ReflectionHelpers.getField(orders, "lv_ListView");
		sdk.setContentView(orders);
		await(() -> list.getAdapter() != null);
		android.widget.ListAdapter before = list.getAdapter();
		TextView header = ReflectionHelpers.getField(list, "header");
		// The header measures 0 at rest. Dragging down from y 10 to 300 shows the release text at
		// full headerHeight, and releasing shows the refreshing text.
		assertEquals(0, measured(header));
		long t = android.os.SystemClock.uptimeMillis();
		list.onTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.onTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_MOVE, 10, 300, 0));
		assertEquals("松开刷新", header.getText().toString());
		assertEquals((int) ReflectionHelpers.getField(list, "headerHeight"), measured(header));
		list.onTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP, 10, 300, 0));
		assertEquals("正在刷新...", header.getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		// After 1 s of looper time the adapter is replaced, and the header collapses back to 0.
		await(() -> list.getAdapter() != before);
		assertEquals(0, measured(header));
	}

	private static int measured(View view) {
		// Measure specs of 0 are UNSPECIFIED with size 0, so the result is the height the header
		// itself asks for, which changes as it is pulled.
		view.measure(0, 0);
		return view.getMeasuredHeight();
	}

	@Test
	public void activityResultsShowAndRecordThePayment() throws Exception {
		SDKActivity sdk = openPay();
		await(() -> content(sdk) instanceof PayView);
		// Each row pairs a pay_result value with the tag text it should show. Only the success
		// case is then stored with status 0, as the last query checks.
		String[][] cases = { { "success", "支付成功", "0" }, { "fail", "支付失败", "1" }, { "cancel", "Example支付", "1" } };
		for (String[] each : cases) {
			// A distinct order number for each case, so all three records are stored for
			// result-user.
			com.jalvero.gamesdk.constants.IndentConstants.indentNum = "r" + each[0];
			com.jalvero.gamesdk.constants.IndentConstants.userId = "result-user";
			ReflectionHelpers.callInstanceMethod(sdk, "onActivityResult",
					ReflectionHelpers.ClassParameter.from(int.class, 0), ReflectionHelpers.ClassParameter.from(int.class, 0),
					ReflectionHelpers.ClassParameter.from(Intent.class, new Intent().putExtra("pay_result", each[0])));
			assertEquals(each[1], message(sdk.payView).paytag.getText().toString());
		}
		List<IndentInfo> records = new IndentDao(sdk).queryAll("result-user", IndentDao.ALL);
		// ALL returns the three records, and status 0 returns only the success.
		assertEquals(3, records.size());
		assertEquals(1, new IndentDao(sdk).queryAll("result-user", 0).size());
	}
}
