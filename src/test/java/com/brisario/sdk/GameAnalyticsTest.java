/*
 * Calls each GameAnalytics method once and rebuilds the call sequence from the TalkingDataGA log
 * tag. This checks that every call reaches the analytics service in order and with its arguments
 * mapped as expected.
 */
package com.brisario.sdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class GameAnalyticsTest {

	@Test
	public void eachCallReachesTheAnalyticsServiceWithItsArguments() {
		ShadowLog.clear();
		// In the expected list, gender 1 becomes MALE and 2 becomes FEMALE, the account type is
		// ANONYMOUS both times, and the last argument is the game server.
		GameAnalytics.setAccountInfo("c1", "hero", 1, 7);
		// setLevel applies to the current account, so its log line carries the c1 prefix. It is
		// made before c2 replaces c1.
		GameAnalytics.setLevel(12);
		GameAnalytics.setAccountInfo("c2", "heroine", 2, 8);
		GameAnalytics.onMissionBegin("m1");
		GameAnalytics.onMissionCompleted("m1");
		// Counts and amounts show as floats in the log (30.0). The charge request puts CNY between
		// its two amounts, giving "6.0 CNY 60.0".
		GameAnalytics.onPurchase("sword", 2, 30);
		GameAnalytics.onUse("sword", 1);
		GameAnalytics.onChargeRequest("o1", "iap1", 6, 60, "alipay");
		GameAnalytics.onChargeSucceed("o1");
		List<String> calls = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TalkingDataGA")) {
			calls.add(item.msg);
		}
		assertEquals(java.util.Arrays.asList("setAccount c1", "c1 setAccountName hero", "c1 setGender MALE",
				"c1 setAccountType ANONYMOUS", "c1 setGameServer 7", "c1 setLevel 12", "setAccount c2",
				"c2 setAccountName heroine", "c2 setGender FEMALE", "c2 setAccountType ANONYMOUS",
				"c2 setGameServer 8", "onBegin m1", "onCompleted m1", "onPurchase sword 2 30.0", "onUse sword 1",
				"onChargeRequest o1 iap1 6.0 CNY 60.0 alipay", "onChargeSuccess o1"), calls);
	}
}
