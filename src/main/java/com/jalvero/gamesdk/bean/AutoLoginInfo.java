package com.jalvero.gamesdk.bean;

/**
 * The server's answer to an auto login, of the same shape as an account.
 */
public class AutoLoginInfo extends UserInfo {
	public static AutoLoginInfo parseJson(String json) {
		return read(json, new AutoLoginInfo());
	}
}
