package com.sysavia.rxxy2144;

import android.content.Intent;
import android.os.Looper;

import com.brisario.sdk.PlatformTools;
import com.jalvero.gamesdk.SDKActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import standin.Standins;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the program as the start command does, and waits for work from other threads.
 */
public class TestSupport {
	public static final String FILES = PlatformTools.FilesPath;
	public static final String CONFIG = FILES + "/unique_update_config.json";
	private static boolean libraryPrepared = false;
	private static final java.io.ByteArrayOutputStream printed = new java.io.ByteArrayOutputStream();

	static {
		final java.io.PrintStream console = System.out;
		System.setOut(new java.io.PrintStream(new java.io.OutputStream() {
			@Override
			public synchronized void write(int b) {
				console.write(b);
				printed.write(b);
			}
		}, true));
	}

	/** What the program, its native stand-in included, has printed to standard output. */
	public static synchronized String printed() {
		return printed.toString();
	}

	public static void write(String path, String text) throws Exception {
		new File(path).getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(path)) {
			out.write(text.getBytes("UTF-8"));
		}
	}

	/**
	 * The first time, DryGame's class is loaded as after an update: the config names a custom
	 * library in files/libs beside a stale one. Then each start is a first start, with no config.
	 */
	public static ActivityController<DryGame> startGame() throws Exception {
		new File(FILES).mkdirs();
		Standins.start();
		if (!libraryPrepared) {
			write(CONFIG, "{\"version\":\"1.0.0\",\"soName\":\"libkosg.so\",\"extraAssetsDone\":true}");
			File libs = new File(FILES, "libs");
			libs.mkdirs();
			Files.copy(new File("target/native/libkosg.so").toPath(), new File(libs, "libkosg.so").toPath(),
					java.nio.file.StandardCopyOption.REPLACE_EXISTING);
			write(FILES + "/libs/libkosg_old.so", "stale");
			Class.forName(DryGame.class.getName());
			libraryPrepared = true;
		}
		new File(CONFIG).delete();
		// the device's accelerometer
		android.hardware.SensorManager sm = (android.hardware.SensorManager) org.robolectric.RuntimeEnvironment
				.getApplication().getSystemService(android.content.Context.SENSOR_SERVICE);
		if (sm.getDefaultSensor(android.hardware.Sensor.TYPE_ACCELEROMETER) == null) {
			shadowOf(sm).addSensor(org.robolectric.shadows.ShadowSensor.newInstance(android.hardware.Sensor.TYPE_ACCELEROMETER));
		}
		DryGame.selfActivity = null;
		return Robolectric.buildActivity(DryGame.class).setup();
	}

	public static SDKActivity sdkActivity(Intent intent) {
		return Robolectric.buildActivity(SDKActivity.class, intent).setup().get();
	}

	/** Runs the main looper until the condition holds, for at most ten seconds. */
	public static void await(BooleanSupplier condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}
}
