/*
 * Parses the server's start settings. parseJson returns null for bad JSON or a missing time, while
 * a missing servicer becomes "".
 */
package com.jalvero.gamesdk.bean;

import org.json.JSONObject;

/**
 * The server's start settings: {"time": seconds, "servicer": the customer service QQ}.
 */
public class ConfigBean {
	private long time;
	private String servicer;

	public static ConfigBean parseJson(String json) {
		try {
			JSONObject obj = new JSONObject(json);
			ConfigBean bean = new ConfigBean();
			bean.time = obj.getLong("time");
			bean.servicer = obj.optString("servicer");
			return bean;
		} catch (Exception e) {
			// Any parse error becomes null, so callers must check for it.
			return null;
		}
	}

	public long getTime() {
		return time;
	}

	public String getServicer() {
		return servicer;
	}
}
