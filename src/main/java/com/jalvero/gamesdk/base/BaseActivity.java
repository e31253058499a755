/*
 * An Activity base that adds toast and toastL, which show text for a short and a long time.
 */
package com.jalvero.gamesdk.base;

import android.app.Activity;
import android.widget.Toast;

public class BaseActivity extends Activity {
	public void toast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	public void toastL(String text) {
		Toast.makeText(this, text, Toast.LENGTH_LONG).show();
	}
}
