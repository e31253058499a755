/*
 * Keeps one row per account uid in the userInfo table of the SDK's shared SQLite database, with
 * the name, token and user type of the account.
 */
package com.jalvero.gamesdk.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.jalvero.gamesdk.bean.UserInfo;
import com.jalvero.gamesdk.db.IndentSqliteOpenHelper;

/**
 * The accounts logged in on the device, one row per uid.
 */
public class UserDao {

	private final SQLiteDatabase db;

	public UserDao(Context context) {
		db = IndentSqliteOpenHelper.getInstance(context).getWritableDatabase();
	}

	public void addUserInfo(UserInfo info) {
		// The old row is deleted first so each uid keeps one row: saving the same uid twice leaves
		// only the newer values.
		db.delete("userInfo", "_uid = ?", new String[] { info.getUid() });
		ContentValues values = new ContentValues();
		values.put("_uid", info.getUid());
		values.put("username", info.getUsername());
		values.put("usertoken", info.getUsertoken());
		values.put("usertype", info.getUsertype());
		db.insert("userInfo", null, values);
	}
}
