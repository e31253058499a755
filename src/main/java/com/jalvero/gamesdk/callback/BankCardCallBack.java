/*
 * Reports a status code on success, or the exception on failure.
 */
package com.jalvero.gamesdk.callback;

public interface BankCardCallBack {
	void onSucceed(int status);

	void onFail(Exception exception);
}
