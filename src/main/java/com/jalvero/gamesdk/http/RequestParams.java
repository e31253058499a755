package com.jalvero.gamesdk.http;

/**
 * The SDK's request fields, written as the analytics agent writes them.
 */
public class RequestParams extends cn.ixvanor.guangyubi.http.RequestParams {
	public void put(String key, Object value) {
		add(key, String.valueOf(value));
	}
}
