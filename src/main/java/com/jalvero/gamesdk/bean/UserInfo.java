/*
 * An account holder filled by read, which is generic so AutoLoginInfo can have its own instance
 * filled the same way.
 */
package com.jalvero.gamesdk.bean;

import org.json.JSONObject;

/**
 * An account as the server answers it: {"status", "msg", "uid", "username", "usertoken",
 * "usertype"}. A reply without a status is not of this shape.
 */
public class UserInfo {
	private String uid;
	private String username;
	private String usertoken;
	private int usertype;
	private String status;
	private String msg;

	public static UserInfo parseJson(String json) {
		return read(json, new UserInfo());
	}

	/**
	 * Returns null for unparseable JSON or a reply without "status". Every other field is
	 * optional: missing strings become "" and a missing usertype becomes 0. For example,
	 * {"status":"1"} gives uid "" and usertype 0.
	 */
	static <T extends UserInfo> T read(String json, T info) {
		try {
			JSONObject obj = new JSONObject(json);
			if (!obj.has("status")) {
				return null;
			}
			// getString also accepts a number, so "status": 1 is stored as "1".
			info.setStatus(obj.getString("status"));
			info.setMsg(obj.optString("msg"));
			info.setUid(obj.optString("uid"));
			info.setUsername(obj.optString("username"));
			info.setUsertoken(obj.optString("usertoken"));
			info.setUsertype(obj.optInt("usertype"));
			return info;
		} catch (Exception e) {
			return null;
		}
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getUsertoken() {
		return usertoken;
	}

	public void setUsertoken(String usertoken) {
		this.usertoken = usertoken;
	}

	public int getUsertype() {
		return usertype;
	}

	public void setUsertype(int usertype) {
		this.usertype = usertype;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
