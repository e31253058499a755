package com.brisario.orientation;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Handler;

/**
 * Turns an accelerometer reading into the device's rotation angle (0 to 359, -1 lying flat) and
 * hands it to the handler as a message's arg1.
 */
public class OrientationSensorListener implements SensorEventListener {

	public static final int ORIENTATION_CHANGED = 888;

	private final Handler handler;

	public OrientationSensorListener(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float x = -event.values[0];
		float y = -event.values[1];
		float z = -event.values[2];
		int orientation = -1;
		// Near flat the angle means nothing.
		if ((x * x + y * y) * 4 >= z * z) {
			float angle = (float) Math.toDegrees(Math.atan2(-y, x));
			orientation = 90 - Math.round(angle);
			orientation = ((orientation % 360) + 360) % 360;
		}
		if (handler != null) {
			handler.obtainMessage(ORIENTATION_CHANGED, orientation, 0).sendToTarget();
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
