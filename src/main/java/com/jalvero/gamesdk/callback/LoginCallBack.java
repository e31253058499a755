/*
 * The game's login result: the account on success, text on failure.
 */
package com.jalvero.gamesdk.callback;

import com.jalvero.gamesdk.bean.UserInfo;

public interface LoginCallBack {
	void loginsuccess(UserInfo info);

	void loginfail(String info);
}
