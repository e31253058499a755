package cn.ixvanor.guangyubi.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The session's start and end times, kept in SharedPreferences.
 */
public class GameDuration {

	private static final String PREFS = "guangyubi_game_duration";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static void saveGameStartTime(Context context) {
		prefs(context).edit().putLong("start", System.currentTimeMillis()).commit();
	}

	public static void saveGameEndTime(Context context) {
		prefs(context).edit().putLong("end", System.currentTimeMillis()).commit();
	}

	/**
	 * The session's length in seconds, from the last start to the last end.
	 */
	public static long getGameTime(Context context) {
		SharedPreferences sp = prefs(context);
		return (sp.getLong("end", 0) - sp.getLong("start", 0)) / 1000;
	}
}
