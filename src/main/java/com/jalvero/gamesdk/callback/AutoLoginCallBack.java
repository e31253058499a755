/*
 * Receives the parsed account on success, or the status text on failure.
 */
package com.jalvero.gamesdk.callback;

import com.jalvero.gamesdk.bean.AutoLoginInfo;

public interface AutoLoginCallBack {
	void autoLoginSuccess(AutoLoginInfo info);

	void autoLoginFail(String status);
}
