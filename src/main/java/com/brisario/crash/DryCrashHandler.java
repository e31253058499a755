/*
 * A singleton that init installs as the default handler for uncaught exceptions. On a crash it
 * puts the stack trace ahead of DryLog's saved lines and posts them as plain text to
 * Constants.CRASH_URL. It then hands the exception to whichever handler was installed before init
 * ran. onNativeCrashed posts caller-given lines through the same send.
 */
package com.brisario.crash;

import android.content.Context;
import android.util.Log;

import com.jalvero.logcollector.utils.Constants;
import com.jalvero.logcollector.utils.LogHelper;

import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's uncaught-exception handler: a crash's stack trace and DryLog's lines go to the crash
 * URL, then the exception goes on to the handler this one replaced.
 */
public class DryCrashHandler implements Thread.UncaughtExceptionHandler {

	private static final String TAG = "DryCrashHandler";
	private static final DryCrashHandler INSTANCE = new DryCrashHandler();

	private Thread.UncaughtExceptionHandler mDefaultHandler;

	public static DryCrashHandler getInstance() {
		return INSTANCE;
	}

	public void init(Context context) {
		// Saved before replacing it so the crash can be passed on. If none was set, it stays null
		// and the exception stops here.
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		StringWriter trace = new StringWriter();
		ex.printStackTrace(new PrintWriter(trace));
		List<String> report = getLogArray();
		// getLogArray builds a new list on each call, so inserting the trace at index 0 makes it
		// the report's first entry.
		report.add(0, trace.toString());
		// send runs on the crashing thread and returns only after the POST completes or fails. Its
		// errors are logged rather than thrown, so the previous handler is still reached.
		send(report);
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}

	public ArrayList<String> getLogArray() {
		return DryLog.lines();
	}

	public void onNativeCrashed(List<String> lines) {
		send(lines);
	}

	private void send(List<String> lines) {
		StringBuilder body = new StringBuilder();
		for (String line : lines) {
			// Each line ends with a newline; for example, ["a", "b"] gives "a\nb\n".
			body.append(line).append('\n');
		}
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(Constants.CRASH_URL).openConnection();
			conn.setConnectTimeout(15000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
			try (OutputStream out = conn.getOutputStream()) {
				out.write(body.toString().getBytes("UTF-8"));
			}
			// getResponseCode waits for the server's reply before the connection is closed.
			LogHelper.i(TAG, "crash report sent: " + conn.getResponseCode());
			conn.disconnect();
		} catch (Exception e) {
			// Any failure, from a bad URL to a timeout after 15 seconds of connecting, is only
			// logged.
			Log.e(TAG, "crash report not sent", e);
		}
	}
}
