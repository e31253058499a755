/*
 * Receives rotation angles from OrientationSensorListener. It requests reverse landscape for
 * angles above 45 and below 135, and landscape for angles above 225 and below 315. Any other
 * angle, including -1 when the device lies flat, leaves the orientation as it is.
 */
package com.brisario.orientation;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Message;

/**
 * Turns the activity between landscape and reverse landscape by the device's rotation angle.
 */
public class ChangeOrientationHandler extends Handler {

	private final Activity activity;

	public ChangeOrientationHandler(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == OrientationSensorListener.ORIENTATION_CHANGED) {
			int angle = msg.arg1;
			// The bounds are exclusive, so exactly 45 or 135 changes nothing.
			if (angle > 45 && angle < 135) {
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
			} else if (angle > 225 && angle < 315) {
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
		}
		// Every message, handled or not, still goes to the base Handler.
		super.handleMessage(msg);
	}
}
