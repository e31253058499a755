/*
 * Loads PNG images from the app's assets folder as drawables, and builds backgrounds that change
 * image while pressed from a pair of those images.
 */
package com.jalvero.gamesdk.util;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import java.io.IOException;
import java.io.InputStream;

/**
 * The SDK's images, read from assets/NAME.png.
 */
public class BackGroudSeletor {

	public static Drawable getdrawble(String name, Context context) {
		// The try-with-resources closes the asset stream whether decoding succeeds or not.
		try (InputStream in = context.getAssets().open(name + ".png")) {
			return new BitmapDrawable(context.getResources(), BitmapFactory.decodeStream(in));
		} catch (IOException e) {
			LogUtils.e("no image " + name);
			// A missing asset is logged and gives null rather than an exception.
			return null;
		}
	}

	/**
	 * A stretchable background: the image stretched to the view.
	 */
	public static Drawable get9png(String name, Context context) {
		return getdrawble(name, context);
	}

	/**
	 * names[0] normally, names[1] while pressed.
	 */
	public static Drawable createBgByImage9png(String[] names, Context context) {
		StateListDrawable bg = new StateListDrawable();
		// The pressed state must be added before the empty state set: a StateListDrawable uses the
		// first entry that matches, and the empty set matches every state.
		bg.addState(new int[] { android.R.attr.state_pressed }, get9png(names[1], context));
		bg.addState(new int[] {}, get9png(names[0], context));
		return bg;
	}
}
