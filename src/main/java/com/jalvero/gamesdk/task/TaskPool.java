package com.jalvero.gamesdk.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Keeps DEFALUT_THREAD_NUM threads, and adds more while they are all busy, so that long tasks such
 * as SDKActivity's server clock never hold back a request.
 */
public class TaskPool implements ThreadPool {

	private static TaskPool instance;
	private final ExecutorService executor = new ThreadPoolExecutor(DEFALUT_THREAD_NUM, Integer.MAX_VALUE, 60,
			TimeUnit.SECONDS, new SynchronousQueue<Runnable>());

	public static synchronized TaskPool getInstance() {
		if (instance == null) {
			instance = new TaskPool();
		}
		return instance;
	}

	@Override
	public void execute(Runnable runnable) {
		executor.execute(runnable);
	}
}
