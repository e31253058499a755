// Stand-in for the TalkingData mission events (no analytics server here): each call logs itself.
package com.tendcloud.tenddata;

import android.util.Log;

public class TDGAMission {
	public static void onBegin(String missionId) {
		Log.d(TalkingDataGA.TAG, "onBegin " + missionId);
	}

	public static void onCompleted(String missionId) {
		Log.d(TalkingDataGA.TAG, "onCompleted " + missionId);
	}
}
