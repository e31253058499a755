/*
 * Robolectric tests of the static JNITools entry points that native game code calls once DryGame
 * is running. Each test starts the game, makes the call, and then checks what it leaves behind.
 * That is the next started activity and its extras, PlatformTools fields, JPush's stopped flag,
 * scheduled alarms, DryCrashHandler's log array, or the last crash report in Standins.
 */
package com.sysavia.rxxy2144;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import cn.jpush.android.api.JPushInterface;

import com.brisario.crash.DryLog;
import com.brisario.sdk.JNITools;
import com.brisario.sdk.PlatformTools;
import com.jalvero.gamesdk.SDKActivity;
import com.jalvero.gamesdk.bean.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Standins;

import static com.sysavia.rxxy2144.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JNIToolsTest {

	/**
	 * A complete pay request. The pay test expects its Product_Price of 60 to reach the pay screen
	 * as 6.0.
	 */
	public static final String PAY = "{\"Product_Id\":\"p1\",\"Product_Name\":\"钻石\",\"Product_Count\":1,\"Product_Price\":60,"
			+ "\"Role_Id\":\"r1\",\"Role_Name\":\"hero\",\"Role_Grade\":3,\"Server_Id\":1,\"Order_Id\":\"o1\"}";

	@Test
	public void platformLoginOpensTheSdkLoginScreen() throws Exception {
		DryGame game = startGame().get();
		// Even an empty JSON object is enough to open SDKActivity with function code 2000.
		JNITools.onPlatformLogin("{}");
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(SDKActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(2000, intent.getIntExtra("functioncode", 0));
	}

	@Test
	public void platformPayOpensThePayScreenOnlyWithEveryField() throws Exception {
		DryGame game = startGame().get();
		// Pay reads the uid from PlatformTools.mUserInfo, so a user is set first.
		PlatformTools.mUserInfo = new UserInfo();
		PlatformTools.mUserInfo.setUid("10001");
		// Renaming Order_Id drops one required field. No screen may open, and the error goes to
		// the log under the tag onPlatformPay.
		JNITools.onPlatformPay(PAY.replace("\"Order_Id\":\"o1\"", "\"Order\":\"o1\""));
		assertNull(shadowOf(game).getNextStartedActivity());
		assertTrue(DryGameTest.logged("onPlatformPay", "缺少参数"));

		JNITools.onPlatformPay(PAY);
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(2001, intent.getIntExtra("functioncode", 0));
		// 60 becomes 6.0, compared with zero tolerance.
		assertEquals(6.0f, intent.getFloatExtra("payprice", 0), 0);
		assertEquals("钻石", intent.getStringExtra("payproductname"));
		assertEquals("10001", intent.getStringExtra("uid"));
		// The Order_Id reaches the SDK as extstring.
		assertEquals("o1", intent.getStringExtra("extstring"));
	}

	@Test
	public void gameCallsKeepTheirValues() throws Exception {
		startGame();
		JNITools.onGetUserInfoSucceed("{\"zoneId\":1,\"charId\":\"c\",\"charName\":\"hero\",\"level\":2,"
				+ "\"gold\":3,\"diamond\":4,\"createTime\":\"t\"}");
		assertEquals("hero", PlatformTools.mCharacterName);
		// A reply without the other fields is ignored whole, so the earlier name stays.
		JNITools.onGetUserInfoSucceed("{\"charName\":\"other\"}");
		assertEquals("hero", PlatformTools.mCharacterName);
		PlatformTools.mLoginToken = "token1";
		assertEquals("token1", JNITools.getLoginToken());
		JNITools.onGetPlatformUidSucceed("uid9");
		assertEquals("uid9", PlatformTools.mPlatformUid);
		// Lowercase 8-4-4-4-12 hex, and a new value on each call.
		assertTrue(JNITools.createUUID().matches("[0-9a-f]{8}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{12}"));
		assertNotEquals(JNITools.createUUID(), JNITools.createUUID());
		JNITools.initDeviceInfo();
		assertTrue(printed().contains("setDeviceInfo"));
	}

	@Test
	public void notifyStateStopsAndResumesPush() throws Exception {
		DryGame game = startGame().get();
		// isOpen 0 stops push, an object without isOpen leaves it stopped, and 1 resumes it.
		JNITools.updateNotifyState("{\"isOpen\":0}");
		assertTrue(JPushInterface.isPushStopped(game));
		JNITools.updateNotifyState("{}");
		assertTrue(JPushInterface.isPushStopped(game));
		JNITools.updateNotifyState("{\"isOpen\":1}");
		assertFalse(JPushInterface.isPushStopped(game));
	}

	@Test
	public void restartSchedulesTheGame() throws Exception {
		DryGame game = startGame().get();
		// The restart is an alarm whose pending intent targets DryGame; the shadow exposes the
		// intent it saved.
		JNITools.onRestartApp();
		AlarmManager alarms = (AlarmManager) game.getSystemService(Context.ALARM_SERVICE);
		Intent restart = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
		assertEquals(DryGame.class.getName(), restart.getComponent().getClassName());
	}

	@Test
	public void urlsAndSettingsOpenTheirScreens() throws Exception {
		DryGame game = startGame().get();
		// Both openURL and upgradeAPK start a screen whose data is the given URL. The wireless
		// settings screen is found by its action.
		JNITools.openURL("http://example.com/news");
		assertEquals("http://example.com/news", shadowOf(game).getNextStartedActivity().getDataString());
		JNITools.upgradeAPK("http://example.com/game.apk");
		assertEquals("http://example.com/game.apk", shadowOf(game).getNextStartedActivity().getDataString());
		JNITools.openWirelessSetting();
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(game).getNextStartedActivity().getAction());
	}

	@Test
	public void dryLogWritesEachTypeWhileTheSwitchIsOn() throws Exception {
		startGame();
		JNITools.dryLog("D", "game", "one");
		JNITools.dryLog("I", "game", "two");
		JNITools.dryLog("W", "game", "three");
		JNITools.dryLog("E", "game", "four");
		// "X" is no known type, so nothing is kept for it.
		JNITools.dryLog("X", "game", "five");
		// MYLOG_SWITCH is static, so it is set back to true before the asserts, and later tests
		// see it on.
		DryLog.MYLOG_SWITCH = false;
		JNITools.dryLog("E", "game", "six");
		DryLog.MYLOG_SWITCH = true;
		// Entries are kept in call order as "type/tag: message".
		assertEquals(java.util.Arrays.asList("D/game: one", "I/game: two", "W/game: three", "E/game: four"),
				com.brisario.crash.DryCrashHandler.getInstance().getLogArray());
		assertTrue(DryGameTest.logged("game", "four"));
	}

	@Test
	public void aNativeCrashSendsTheLogButItsLastFiftyLines() throws Exception {
		startGame();
		for (int i = 0; i < 52; i++) {
			JNITools.dryLog("I", "game", "line " + i);
		}
		// The crash report is taken from the last request the crash server recorded.
		JNITools.onNativeCrashed();
		String report = Standins.crash.requests.get(Standins.crash.requests.size() - 1).get("report");
		assertEquals("I/game: line 0\nI/game: line 1\n", report);
	}
}
