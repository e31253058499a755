/*
 * Keeps the last account's name, uid, token and user type in a private SharedPreferences file,
 * behind one instance shared by the whole process. Each setter commits synchronously, so the value
 * is already written when the setter returns.
 */
package com.jalvero.gamesdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The account saved for the next auto login.
 */
public class SpUtil {

	private static SpUtil instance;
	private final SharedPreferences sp;

	private SpUtil(Context context) {
		// The instance holds the application context, so it does not keep the first caller's
		// activity alive.
		sp = context.getApplicationContext().getSharedPreferences("gamesdk_account", Context.MODE_PRIVATE);
	}

	public static synchronized SpUtil getInstance(Context context) {
		if (instance == null) {
			instance = new SpUtil(context);
		}
		return instance;
	}

	public String getUsername() {
		// A value that was never set reads as an empty string here, and the user type reads as -1.
		return sp.getString("username", "");
	}

	public void setUsername(String username) {
		sp.edit().putString("username", username).commit();
	}

	public String getUid() {
		return sp.getString("uid", "");
	}

	public void setUid(String uid) {
		sp.edit().putString("uid", uid).commit();
	}

	public String getToken() {
		return sp.getString("token", "");
	}

	public void setToken(String token) {
		sp.edit().putString("token", token).commit();
	}

	public int getUserType() {
		return sp.getInt("usertype", -1);
	}

	public void setuserType(int usertype) {
		sp.edit().putInt("usertype", usertype).commit();
	}
}
