/*
 * Converts dp to pixels by handing the work to Util.dip2px.
 */
package com.jalvero.gamesdk.util;

import android.content.Context;

public class DensityUtil {
	public static int dip2px(Context context, float dp) {
		return Util.dip2px(context, dp);
	}
}
