package com.jalvero.gamesdk.callback;

/**
 * A payment's result: 0 paid, 2 still processing, -1 cancelled, 1 failed.
 */
public interface JalveRoPayCallBack {
	void onFinished(int code);

	void onException(Exception e);
}
