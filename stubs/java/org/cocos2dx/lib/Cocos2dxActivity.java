// Stand-in for the Cocos2d-x engine's activity (the game's host engine, not rebuilt here): it shows
// the view that onCreateView() returns and runs GL-thread work on the UI thread, as there is no GL
// thread without the engine.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public abstract class Cocos2dxActivity extends Activity {
	private static Context sContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sContext = this;
		setContentView(onCreateView());
	}

	public abstract Cocos2dxGLSurfaceView onCreateView();

	public static Context getContext() {
		return sContext;
	}

	public void runOnGLThread(Runnable runnable) {
		runOnUiThread(runnable);
	}
}
