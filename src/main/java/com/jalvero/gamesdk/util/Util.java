/*
 * Helpers for the SDK's views: dp-to-pixel conversion, a check for an installed package, a rounded
 * solid background, input filters for name and password fields, and a 6-to-20 length check.
 */
package com.jalvero.gamesdk.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

public class Util {

	public static int dip2px(Context context, float dp) {
		// Adding 0.5 before the int cast rounds to the nearest pixel: 15 dp at density 2.75 gives
		// 41.25 + 0.5 = 41.75, so 41.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static boolean checkApkExist(Context context, String packageName) {
		try {
			// A lookup with no flags is enough here; NameNotFoundException means the package is
			// not installed.
			context.getPackageManager().getApplicationInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static Drawable getRoundBg(int color, int radius) {
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(color);
		bg.setCornerRadius(radius);
		return bg;
	}

	/**
	 * A name takes letters and digits only, at most 15.
	 */
	public static void setNameLimit(EditText editText, Context context) {
		editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(15), new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				StringBuilder kept = new StringBuilder();
				for (int i = start; i < end; i++) {
					if (Character.isLetterOrDigit(source.charAt(i))) {
						kept.append(source.charAt(i));
					}
				}
				// Returning null keeps the typed text as it is. Otherwise only the letters and
				// digits are inserted, so pasting "ab_1" inserts "ab1". setFilters here replaces
				// any filters already on the field.
				return kept.length() == end - start ? null : kept;
			}
		} });
	}

	/**
	 * The field takes no spaces, at most max characters.
	 */
	public static void limitSpaceInput(EditText editText, int max, Context context) {
		editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(max), new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				String text = source.subSequence(start, end).toString();
				// Spaces are removed rather than refused, so typing "a b" inserts "ab"; text
				// without spaces passes unchanged.
				return text.contains(" ") ? text.replace(" ", "") : null;
			}
		} });
	}

	/**
	 * A name or password is 6 to 20 characters long.
	 */
	public static boolean isLegal(String text) {
		return text != null && text.length() >= 6 && text.length() <= 20;
	}
}
