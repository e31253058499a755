/*
 * Reads and writes the transactionInfo table on the database shared through
 * IndentSqliteOpenHelper. addIndent writes a row with replace. queryAll returns one uid's orders,
 * optionally filtered by paid state, newest date first.
 */
package com.jalvero.gamesdk.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jalvero.gamesdk.bean.IndentInfo;
import com.jalvero.gamesdk.db.IndentSqliteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The orders kept on the device, one row per order number.
 */
public class IndentDao {

	/** queryAll's state for every order; 0 is the paid ones, 1 the others. */
	public static final int ALL = 88888888;

	private final SQLiteDatabase db;

	public IndentDao(Context context) {
		// The writable database is opened when the DAO is built, so construction touches the disk.
		db = IndentSqliteOpenHelper.getInstance(context).getWritableDatabase();
	}

	public void addIndent(IndentInfo info) {
		ContentValues values = new ContentValues();
		values.put("_uid", info.getUid());
		values.put("indentNum", info.getIndentNum());
		values.put("money", info.getMoney());
		// State is stored as text, which is why queryAll compares it with '0'.
		values.put("state", Integer.toString(info.getStatus()));
		values.put("transaction_date", info.getTransactionDate());
		// replace inserts the row; on a unique-key conflict it first deletes the old row, so
		// writing the same order again overwrites it.
		db.replace("transactionInfo", null, values);
	}

	public List<IndentInfo> queryAll(String uid, int state) {
		String where = "_uid = ?";
		// 0 selects paid orders, ALL applies no state filter, and any other value selects unpaid
		// ones. For example, state 1 gives "_uid = ? and state != '0'".
		if (state == 0) {
			where += " and state = '0'";
		} else if (state != ALL) {
			where += " and state != '0'";
		}
		List<IndentInfo> list = new ArrayList<IndentInfo>();
		Cursor cursor = db.query("transactionInfo",
				new String[] { "indentNum", "money", "state", "transaction_date", "_uid" }, where,
				new String[] { uid }, null, null, "transaction_date desc");
		try {
			while (cursor.moveToNext()) {
				IndentInfo info = new IndentInfo();
				info.setIndentNum(cursor.getString(0));
				info.setMoney(cursor.getString(1));
				// A stored state that is not a number makes parseInt throw.
				info.setStatus(Integer.parseInt(cursor.getString(2)));
				info.setTransactionDate(cursor.getString(3));
				info.setUid(cursor.getString(4));
				list.add(info);
			}
		} finally {
			// The cursor is closed even if reading a row throws.
			cursor.close();
		}
		return list;
	}
}
