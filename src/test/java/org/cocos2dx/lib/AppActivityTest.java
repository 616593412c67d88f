/*
 * Robolectric test of the start path. Building the launcher Activity must make it PayAndroidApi's
 * context and log a successful init. A Pay call must then pass through the stubbed pay SDK and
 * reach the game as result 1.
 */
package org.cocos2dx.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mypply.uc.AppActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/** The start: the launcher Activity creates PayAndroidApi, and the game buys an item through it. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "org.cocos2dx.lib", shadows = GameSide.class)
public class AppActivityTest {
	@Test
	public void startsAndAnUnpaidOrderGivesTheGameFailed() {
		// Static state is reset first, so the checks see only what this Activity and this Pay call
		// produce.
		PayAndroidApi.actInstance = null;
		GameSide.results.clear();
		ShadowLog.stream = System.out;
		AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		PayAndroidApi api = (PayAndroidApi) PayAndroidApi.rtnActivity();
		assertSame(activity, PayAndroidApi.mContext);
		assertTrue(logged("PayAndroidApi init"));
		assertTrue(logged("init onSuccessful!"));

		api.Pay(5);
		ShadowLooper.idleMainLooper();
		assertTrue(logged("Purchase paycode is:5"));
		// The SDKCore stub fails every order, so index 5 shows up as an error naming its pay code,
		// product and amount.
		assertTrue(logged("onErrorResponse msg = unpaid: Game, pay_code 30000915547110, 锤子, 3.0"));
		assertEquals(Arrays.asList(1), GameSide.results);
	}

	/**
	 * Matches a captured log message exactly, on any tag and in any order.
	 */
	static boolean logged(String msg) {
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			if (item.msg.equals(msg)) {
				return true;
			}
		}
		return false;
	}
}
