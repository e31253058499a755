/*
 * Called when a pull-down refresh is triggered, with no arguments.
 */
package com.jalvero.gamesdk.callback;

public interface OnRefreshListener {
	void onDownPullRefresh();
}
