package com.jalvero.gamesdk.callback;

/**
 * A request's progress, as LoadHandler dispatches it on the main thread.
 */
public interface LoadListener {
	void onStart();

	void onLoading(Object result);

	void onSuccess(Object result);

	void onFail(Object result);

	void onCancel(Object result);

	void onTimeout(Object result);
}
