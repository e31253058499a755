// Stand-in for the TalkingData item events (no analytics server here): each call logs itself.
package com.tendcloud.tenddata;

import android.util.Log;

public class TDGAItem {
	public static void onPurchase(String item, int count, double price) {
		Log.d(TalkingDataGA.TAG, "onPurchase " + item + " " + count + " " + price);
	}

	public static void onUse(String item, int count) {
		Log.d(TalkingDataGA.TAG, "onUse " + item + " " + count);
	}
}
