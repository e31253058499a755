package com.jalvero.gamesdk.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskPool implements ThreadPool {

	private static TaskPool instance;
	private final ExecutorService executor = Executors.newFixedThreadPool(DEFALUT_THREAD_NUM);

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
