package com.jalvero.gamesdk.http;

import okhttp3.Call;

/**
 * The OkHttp call that a post or get started.
 */
public class CallWrap {
	public final Call call;

	public CallWrap(Call call) {
		this.call = call;
	}
}
