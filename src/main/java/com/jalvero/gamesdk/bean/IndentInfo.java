/*
 * A Serializable record of one order: number, amount as text, status, date and uid.
 * TransactionInfo fills it from the server's list and IndentDao fills it from the local table.
 */
package com.jalvero.gamesdk.bean;

import java.io.Serializable;

/**
 * One order: status 0 is paid, any other is not.
 */
public class IndentInfo implements Serializable {
	private String indentNum;
	/**
	 * Kept as text, as both the server and the table supply it.
	 */
	private String money;
	private int status;
	/**
	 * A string; IndentDao sorts on it as text, so its format decides the order.
	 */
	private String transactionDate;
	private String uid;

	public String getIndentNum() {
		return indentNum;
	}

	public void setIndentNum(String indentNum) {
		this.indentNum = indentNum;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getTransactionDate() {
		return transactionDate;
	}

	public void setTransactionDate(String transactionDate) {
		this.transactionDate = transactionDate;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
}
