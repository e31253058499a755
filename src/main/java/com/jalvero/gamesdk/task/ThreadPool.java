/*
 * Contract for running Runnables; DEFALUT_THREAD_NUM gives five as default.
 */
package com.jalvero.gamesdk.task;

public interface ThreadPool {

    public static final int DEFALUT_THREAD_NUM = 5;

    public void execute(final Runnable runnable);
}
