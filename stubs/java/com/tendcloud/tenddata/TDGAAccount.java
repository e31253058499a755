// Stand-in for the TalkingData game analytics account (no analytics server here): each call logs
// itself and its arguments.
package com.tendcloud.tenddata;

import android.util.Log;

public class TDGAAccount {
	public enum Gender { MALE, FEMALE }

	/**
	 * Only ANONYMOUS here, while TalkingData's AccountType also has REGISTERED and other login
	 * kinds.
	 */
	public enum AccountType { ANONYMOUS }

	private final String accountId;

	private TDGAAccount(String accountId) {
		this.accountId = accountId;
	}

	public static TDGAAccount setAccount(String accountId) {
		Log.d(TalkingDataGA.TAG, "setAccount " + accountId);
		return new TDGAAccount(accountId);
	}

	private void log(String call, Object value) {
		Log.d(TalkingDataGA.TAG, accountId + " " + call + " " + value);
	}

	public void setAccountName(String name) {
		log("setAccountName", name);
	}

	public void setGender(Gender gender) {
		log("setGender", gender);
	}

	public void setAccountType(AccountType type) {
		log("setAccountType", type);
	}

	public void setGameServer(String server) {
		log("setGameServer", server);
	}

	public void setLevel(int level) {
		log("setLevel", level);
	}
}
