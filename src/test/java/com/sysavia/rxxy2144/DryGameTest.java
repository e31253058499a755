/*
 * Robolectric tests that start DryGame through TestSupport.startGame and check what its first
 * start does with the files folder, config and SDK setup. They also cover the one-game-at-a-time
 * rule, the accelerometer listener it holds until destroyed, lifecycle reports and screen
 * orientation. Work done on other threads is checked with await, which idles the main looper
 * between tries. Tests share static state: DryGame.selfActivity, PlatformTools fields, the request
 * lists in Standins and ShadowLog.
 */
package com.sysavia.rxxy2144;

import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.content.Context;

import com.brisario.sdk.PlatformTools;
import com.brisario.sdk.UpdateTools;
import com.jalvero.gamesdk.constants.Constants;

import java.io.File;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.SensorEventBuilder;

import standin.Standins;

import static com.sysavia.rxxy2144.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DryGameTest {

	@Test
	public void firstStartPreparesFilesAndHandsDeviceInfoToTheGame() throws Exception {
		// An old apk is placed in files before the start, and the start must remove it.
		write(FILES + "/old_version.apk", "apk");
		ActivityController<DryGame> controller = startGame();
		DryGame game = controller.get();

		// Only libkosg.so is left in files/libs, so the stale libkosg_old.so that TestSupport
		// wrote beside it is gone.
		assertArrayEquals(new String[] { "libkosg.so" }, new File(FILES, "libs").list());
		await(() -> printed().contains("extractAssetsSuccess"));
		// startGame deletes the config before each start, so this content was written by this
		// start.
		JSONObject config = new JSONObject(UpdateTools.getFileContent(CONFIG));
		assertTrue(config.getBoolean("extraAssetsDone"));
		assertTrue(new File(FILES, "res/version.txt").isFile());
		assertFalse(new File(FILES, "Resource.zip").exists());
		assertFalse(new File(FILES, "old_version.apk").exists());
		// The version in PlatformTools and the one saved in the config must agree.
		assertEquals("1.0.1", PlatformTools.Version);
		assertEquals("1.0.1", config.getString("version"));
		assertEquals("2144", PlatformTools.Channel);
		assertTrue(printed().contains("setDeviceInfo"));
		SensorManager sm = (SensorManager) game.getSystemService(Context.SENSOR_SERVICE);
		assertFalse(shadowOf(sm).getListeners().isEmpty());
		// The game installs its crash handler as the process-wide default.
		assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof com.brisario.crash.DryCrashHandler);
		assertTrue(logged("JPushInterface", "init"));
		// Analytics gets the app id and the channel, the same 2144 as PlatformTools.Channel.
		assertTrue(logged("TalkingDataGA", "init YOUR_TALKINGDATA_APP_ID 2144"));
		assertEquals("YOUR_GYSDK_APP_ID", Constants.APP_KEY);
		assertEquals("YOUR_GYSDK_APP_KEY", Constants.APPSECRET);
	}

	@Test
	public void aSecondGameActivityFinishesItself() throws Exception {
		startGame();
		// startGame cleared selfActivity only before the first game, so this second build meets a
		// live game and must finish at once.
		DryGame second = org.robolectric.Robolectric.buildActivity(DryGame.class).setup().get();
		assertTrue(second.isFinishing());
		assertNull(DryGame.selfActivity);
	}

	@Test
	public void anExitedGameLetsGoOfItsSensorAndStartsAgain() throws Exception {
		ActivityController<DryGame> first = startGame();
		SensorManager sm = (SensorManager) first.get().getSystemService(Context.SENSOR_SERVICE);
		// A full teardown must unregister the sensor listener and free the single-instance slot,
		// so the next build stays open.
		first.pause().stop().destroy();
		assertTrue(shadowOf(sm).getListeners().isEmpty());
		assertFalse(org.robolectric.Robolectric.buildActivity(DryGame.class).setup().get().isFinishing());
	}

	@Test
	public void resumeAndPauseReachPushAnalyticsAndTheAgent() throws Exception {
		ActivityController<DryGame> controller = startGame();
		// Upload events reach the beacon's request list from another thread, hence the waits.
		await(() -> hasUpload("start_app"));
		controller.pause();
		await(() -> hasUpload("start_long_time"));
		assertTrue(logged("JPushInterface", "onPause"));
		assertTrue(logged("TalkingDataGA", "onResume DryGame"));
		assertTrue(logged("TalkingDataGA", "onPause DryGame"));
	}

	/**
	 * True when any request the beacon recorded has an event field exactly equal to the given
	 * name.
	 */
	static boolean hasUpload(String event) {
		return Standins.beacon.requests.stream().anyMatch(r -> event.equals(r.get("event")));
	}

	/**
	 * Substring match on messages logged under exactly this tag; JNIToolsTest uses it too.
	 */
	static boolean logged(String tag, String text) {
		return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.contains(text));
	}

	@Test
	public void theScreenTurnsOverWithTheDevice() throws Exception {
		DryGame game = startGame().get();
		SensorManager sm = (SensorManager) game.getSystemService(Context.SENSOR_SERVICE);
		// startGame adds an accelerometer when the shadow manager has none, so this is never null.
		Sensor accelerometer = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// standing on its right edge: turned 90 degrees clockwise
		shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
				.setValues(new float[] { -9.8f, 0, 0 }).build());
		// x = -9.8 (gravity pulling toward the left edge) must give reverse landscape, and +9.8
		// plain landscape.
		await(() -> game.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
		shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
				.setValues(new float[] { 9.8f, 0, 0 }).build());
		await(() -> game.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		// lying flat changes nothing
		shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
				.setValues(new float[] { 0, 0, 9.8f }).build());
		// A condition that holds at once idles the main looper one time, so any orientation change
		// queued by the flat reading runs before the check.
		await(() -> true);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, game.getRequestedOrientation());
	}

	@Test
	public void toastCallbackInfoShowsTheText() throws Exception {
		DryGame game = startGame().get();
		// The toast is posted to the main looper, so the test waits for it rather than reading it
		// at once.
		game.toastCallbackInfo("支付成功");
		await(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
	}
}
