package com.jalvero.gamesdk.task;

import cn.ixvanor.guangyubi.constant.Constants;

import com.jalvero.gamesdk.handler.LoadHandler;

/**
 * Work for the TaskPool. A timed task is cancelled when its time passes, and its handler then gets
 * LOAD_TIMEOUT.
 */
public abstract class Task implements Runnable {

	private final long timeout;
	private final LoadHandler handler;

	public Task() {
		this(0, null, null);
	}

	public Task(long timeout, Object tag, LoadHandler handler) {
		this.timeout = timeout;
		this.handler = handler;
	}

	public abstract void onRun();

	public abstract void cancelTask();

	@Override
	public void run() {
		Runnable expire = new Runnable() {
			@Override
			public void run() {
				cancelTask();
				handler.sendEmptyMessage(Constants.LOAD_TIMEOUT);
			}
		};
		if (timeout > 0 && handler != null) {
			handler.postDelayed(expire, timeout);
		}
		onRun();
		if (handler != null) {
			handler.removeCallbacks(expire);
		}
	}
}
