/*
 * Creates and upgrades a SQLite database with a transactionInfo table keyed by the text indentNum
 * and a userInfo table keyed by indent_id, shared through one helper from getInstance. Each
 * upgrade branch drops both tables and rebuilds them through onCreate, so stored rows do not
 * survive a change to version 1, 2 or 3. For target versions 2 and 3, dumpData is called first,
 * while the tables still exist.
 */
package com.jalvero.gamesdk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class IndentSqliteOpenHelper extends SQLiteOpenHelper {

	private static final int VERSION = 3;
	private static final String name = "transactionInfo.db";
	private static SQLiteOpenHelper mInstance = null;

	/**
	 * Synchronized lazy singleton: the first call's context builds the helper, and every later
	 * call returns that same helper whatever context it passes.
	 */
	public static synchronized SQLiteOpenHelper getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new IndentSqliteOpenHelper(context, name, null, VERSION);
		}
		return mInstance;
	}

	public IndentSqliteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table transactionInfo(indent_id INTEGER,"
				+ "_uid text ,"
				+"usertoken text,"
				+ "indentNum text PRIMARY KEY,"
				+ "money text,"
				+ "state text,"
				+ "transaction_date int)");

		db.execSQL("create table userInfo(" + "indent_id INTEGER PRIMARY KEY,"
				+ "_uid text ," + "username text," + "usertoken text, "
				+ "usertype INT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if (newVersion == 1) {
			db.execSQL("DROP TABLE IF EXISTS transactionInfo");

			db.execSQL("DROP TABLE IF EXISTS userInfo");

			onCreate(db);
		}else if(newVersion ==2){
			dumpData();
			
			db.execSQL("DROP TABLE IF EXISTS transactionInfo");
			db.execSQL("DROP TABLE IF EXISTS userInfo");
			onCreate(db);
			
		}else if(newVersion ==3){
			dumpData();
			
			db.execSQL("DROP TABLE IF EXISTS transactionInfo");
			db.execSQL("DROP TABLE IF EXISTS userInfo");
			onCreate(db);
		}
	}

	
	/**
	 * 升级前的数据转储钩子，当前为空实现
	 */
	public void dumpData(){
	}
}
