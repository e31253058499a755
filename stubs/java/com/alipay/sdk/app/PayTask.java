// Stand-in for the Alipay billing SDK (no billing service here): it answers unpaid, with no
// account and the "cancelled" result status 6001. Only a test's own call to setAnswer changes that.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	private static boolean accountExists = false;
	private static String resultStatus = "6001";

	public PayTask(Activity activity) {
	}

	public static void setAnswer(boolean account, String status) {
		accountExists = account;
		resultStatus = status;
	}

	public boolean checkAccountIfExist() {
		return accountExists;
	}

	public String pay(String orderInfo, boolean showLoading) {
		return "resultStatus={" + resultStatus + "};memo={};result={" + orderInfo + "}";
	}
}
