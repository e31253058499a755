/*
 * Forwards game events to the TalkingData game analytics library through static calls. init runs
 * once at process start, and onResume and onPause follow each activity's lifecycle. setAccountInfo
 * creates the account object that later setLevel calls update. Mission, item and virtual-currency
 * events pass straight through, with charge amounts always reported in CNY.
 */
package com.brisario.sdk;

import android.app.Activity;
import android.content.Context;

import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TDGAItem;
import com.tendcloud.tenddata.TDGAMission;
import com.tendcloud.tenddata.TDGAVirtualCurrency;
import com.tendcloud.tenddata.TalkingDataGA;

public class GameAnalytics {
	
	/**
	 * Set by setAccountInfo and null until then, so setLevel must not run before an account has
	 * been set.
	 */
	private static TDGAAccount mAccount = null;
	
	public static void init(Context context) {
		TalkingDataGA.init(context, "YOUR_TALKINGDATA_APP_ID", "2144");
	}
	
	public static void onResume(Activity page) {
		TalkingDataGA.onResume(page);
	}
	
	public static void onPause(Activity page) {
		TalkingDataGA.onPause(page);
	}
	
	public static void setAccountInfo(String charId, String charName, int gender, int serverId) {
		mAccount = TDGAAccount.setAccount(charId);
		mAccount.setAccountName(charName);
		// Only 1 maps to MALE; 0, 2 or any other value is reported as FEMALE.
		if (gender == 1)
		{
			mAccount.setGender(TDGAAccount.Gender.MALE);
		}
		else
		{
			mAccount.setGender(TDGAAccount.Gender.FEMALE);
		}
		mAccount.setAccountType(TDGAAccount.AccountType.ANONYMOUS);
		// The server id is sent as a plain decimal string, so 12 becomes "12".
		mAccount.setGameServer(String.format("%d", serverId));
	}
	
	public static void setLevel(int level) {
		mAccount.setLevel(level);
	}

	public static void onMissionBegin(String missionId) {
		TDGAMission.onBegin(missionId);
	}
	
	public static void onMissionCompleted(String missionId) {
		TDGAMission.onCompleted(missionId);
	}
	
	public static void onPurchase(String item, int count, int price) {
		TDGAItem.onPurchase(item, count, price);
	}
	
	public static void onUse(String item, int count) {
		TDGAItem.onUse(item, count);
	}
	
	public static void onChargeRequest(String orderId, String iapId, int amount, int virtualAmonut, String paymentType) {
		TDGAVirtualCurrency.onChargeRequest(orderId, iapId, amount, "CNY", virtualAmonut, paymentType);
	}
	
	public static void onChargeSucceed(String orderId) {
		TDGAVirtualCurrency.onChargeSuccess(orderId);
	}
}
