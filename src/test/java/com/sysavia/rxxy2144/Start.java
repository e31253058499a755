package com.sysavia.rxxy2144;

import android.graphics.Bitmap;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.Standins;

import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/**
 * The start: the Application from the manifest, then DryGame, in Robolectric, with the stand-in
 * servers on loopback; it saves the screen to target/start.png. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void run() throws Exception {
		new File("/data/data/com.sysavia.rxxy2144/files").mkdirs();
		Standins.start();
		DryGame game = Robolectric.buildActivity(DryGame.class).setup().get();
		Thread.sleep(500);
		shadowOf(getMainLooper()).idle();
		View screen = game.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new android.graphics.Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("DryGame started; screen saved to target/start.png");
	}
}
