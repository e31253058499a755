/*
 * A static logger whose d, i, w and e methods, while MYLOG_SWITCH is true, write to
 * android.util.Log and append the same line to the log file. lines reads the file back for crash
 * reports, and delFile removes it. Writing, reading and deleting are synchronized on the class, so
 * a read never runs during a write.
 */
package com.brisario.crash;

import android.util.Log;

import com.brisario.sdk.PlatformTools;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

/**
 * The game's log: while MYLOG_SWITCH is on, each line goes to android.util.Log and is appended to
 * a log file in PlatformTools.FilesPath, from which a crash report takes it.
 */
public class DryLog {

	/**
	 * Off by default, so nothing is logged or written until a caller sets it to true.
	 */
	public static boolean MYLOG_SWITCH = false;

	/**
	 * The path is fixed when the class loads, so PlatformTools.FilesPath must hold its value
	 * before DryLog is first used.
	 */
	private static final File LOG_FILE = new File(PlatformTools.FilesPath, "dry_log.txt");

	public static void d(String tag, String text) {
		if (MYLOG_SWITCH) {
			Log.d(tag, text);
			write("D", tag, text);
		}
	}

	public static void i(String tag, String text) {
		if (MYLOG_SWITCH) {
			Log.i(tag, text);
			write("I", tag, text);
		}
	}

	public static void w(String tag, String text) {
		if (MYLOG_SWITCH) {
			Log.w(tag, text);
			write("W", tag, text);
		}
	}

	public static void e(String tag, String text) {
		if (MYLOG_SWITCH) {
			Log.e(tag, text);
			write("E", tag, text);
		}
	}

	/**
	 * The file is opened in append mode and closed for each line, so earlier lines survive across
	 * runs until delFile.
	 */
	private static synchronized void write(String type, String tag, String text) {
		try (FileWriter out = new FileWriter(LOG_FILE, true)) {
			// For example, e("Net", "timeout") appends "E/Net: timeout".
			out.write(type + "/" + tag + ": " + text + "\n");
		} catch (IOException e) {
			// On failure the line is dropped and only this error is logged; the caller is not
			// told.
			Log.e("DryLog", "cannot write " + LOG_FILE, e);
		}
	}

	static synchronized ArrayList<String> lines() {
		ArrayList<String> lines = new ArrayList<String>();
		// A missing file gives an empty list, not null.
		if (LOG_FILE.exists()) {
			try (BufferedReader in = new BufferedReader(new FileReader(LOG_FILE))) {
				for (String line = in.readLine(); line != null; line = in.readLine()) {
					lines.add(line);
				}
			} catch (IOException e) {
				Log.e("DryLog", "cannot read " + LOG_FILE, e);
			}
		}
		return lines;
	}

	public static synchronized void delFile() {
		// The next write creates the file again.
		LOG_FILE.delete();
	}
}
