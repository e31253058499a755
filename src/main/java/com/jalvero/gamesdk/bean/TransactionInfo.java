/*
 * Parses a user's order list from the server. A missing key or wrong type in any item makes the
 * whole parse return null rather than a partial list.
 */
package com.jalvero.gamesdk.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A user's orders as the server lists them: {"data": [{"indentNum", "money", "status",
 * "transactionDate", "uid"}, ...]}.
 */
public class TransactionInfo {
	/**
	 * An empty "data" array gives an empty list, not null.
	 */
	private final List<IndentInfo> data = new ArrayList<IndentInfo>();

	public static TransactionInfo parseJson(String json) {
		try {
			JSONArray array = new JSONObject(json).getJSONArray("data");
			TransactionInfo info = new TransactionInfo();
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				IndentInfo indent = new IndentInfo();
				indent.setIndentNum(item.getString("indentNum"));
				indent.setMoney(item.getString("money"));
				// org.json's getInt also accepts a numeric string such as "0".
				indent.setStatus(item.getInt("status"));
				indent.setTransactionDate(item.getString("transactionDate"));
				indent.setUid(item.getString("uid"));
				info.data.add(indent);
			}
			return info;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Returns the held list itself, so changes a caller makes are visible here.
	 */
	public List<IndentInfo> getData() {
		return data;
	}
}
