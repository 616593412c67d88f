/*
 * Robolectric tests that drive PayAndroidApi the way the game and the billing listeners would:
 * purchases, both pay listeners, direct and queued result codes, carrier detection and small
 * helpers. Each test starts from a freshly created launcher Activity, whose creation runs initApi.
 * Results are cleared after that, so each list holds only what the test itself causes.
 */
package org.cocos2dx.lib;

import static org.cocos2dx.lib.AppActivityTest.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import cn.uc.paysdk.face.commons.Response;
import cn.uc.paysdk.face.commons.SDKError;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mypply.uc.AppActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The jobs of PayAndroidApi as the game calls them, after the launcher Activity started it. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "org.cocos2dx.lib", shadows = GameSide.class)
public class PayAndroidApiTest {
	private AppActivity activity;
	private PayAndroidApi api;

	@Before
	public void start() {
		PayAndroidApi.actInstance = null;
		activity = Robolectric.buildActivity(AppActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		api = (PayAndroidApi) PayAndroidApi.rtnActivity();
		GameSide.results.clear();
	}

	@Test
	public void itemIndexPicksPayCodeProductAndAmount() {
		// Five indexes, including out-of-range ones, must produce these five pay code, product and
		// amount lines. Two of them carry 无效 with an empty or short code. Because logged ignores
		// order, only the set of lines is checked.
		api.Purchase(19);
		api.Purchase(3);
		api.Purchase(13);
		api.Purchase(20);
		api.Purchase(99);
		assertTrue(logged("onErrorResponse msg = unpaid: Game, pay_code 30000915547101, 新手礼包, 0.1"));
		assertTrue(logged("onErrorResponse msg = unpaid: Game, pay_code 30000915547105, 金币x8000, 15.0"));
		assertTrue(logged("onErrorResponse msg = unpaid: Game, pay_code , 无效, 2.0"));
		assertTrue(logged("onErrorResponse msg = unpaid: Game, pay_code 017, 无效, 8.0"));
		assertTrue(logged("onErrorResponse msg = unpaid: Game, pay_code 30000915547102, 金币x1000, 2.0"));
	}

	@Test
	public void ucPayCallbackGivesTheGameItsResult() {
		// An error gives 1, as in the start test, so the leading 0 comes from action 101, and
		// action 100 sends nothing. Idling lets results posted through the handler arrive.
		api.mOnSDKCallbackListener.onSuccessful(101, new Response(101));
		api.mOnSDKCallbackListener.onErrorResponse(new SDKError("declined"));
		api.mOnSDKCallbackListener.onSuccessful(100, new Response(100));
		ShadowLooper.idleMainLooper();
		assertEquals(Arrays.asList(0, 1), GameSide.results);
	}

	@Test
	public void mmBillingCodesGiveTheGameItsResult() {
		HashMap<String, String> order = new HashMap<String, String>();
		order.put("Paycode", "30000915547102");
		order.put("TradeID", " ");
		// Five calls give four results. Codes 102, 104 and 1001 each give 0, even with a null or
		// empty map, 401 gives 1, and onInitFinish sends none. The 401 and init logs quote
		// Purchase.getReason.
		api.mOnPurchaseListener.onBillingFinish(102, order);
		api.mOnPurchaseListener.onBillingFinish(104, null);
		api.mOnPurchaseListener.onBillingFinish(1001, new HashMap());
		api.mOnPurchaseListener.onBillingFinish(401, order);
		api.mOnPurchaseListener.onInitFinish(100);
		assertEquals(Arrays.asList(0, 0, 0, 1), GameSide.results);
		assertTrue(logged("PayResult: code = 102,Paycode:30000915547102"));
		assertTrue(logged("PayResult: code = 401 Reason = result code 401"));
		assertTrue(logged("mOnPurchaseListener onInitFinish Init Result:result code 100"));
	}

	@Test
	public void resultCodeReachesTheGameDirectlyAndByMessage() {
		// The code passed to PayResultToCpp and a handler message's what both reach the game
		// unchanged, in call order.
		api.PayResultToCpp(3);
		api.myHandler.sendMessage(Message.obtain(api.myHandler, 2));
		ShadowLooper.idleMainLooper();
		assertEquals(Arrays.asList(3, 2), GameSide.results);
	}

	@Test
	public void carrierFollowsTheImsi() {
		TelephonyManager tm = (TelephonyManager) activity.getApplicationContext()
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Prefixes 46000 and 46007 give 1, 46001 gives 2 and 46005 gives 3. A foreign prefix, the
		// 8-digit 46000123 and an empty id give 0, so length counts as well as prefix.
		String[] imsis = {"460001234567890", "310001234567890", "460011234567890", "46000123",
				"460051234567890", "", "460071234567890"};
		int[] types = {1, 0, 2, 0, 3, 0, 1};
		for (int i = 0; i < imsis.length; i++) {
			shadowOf(tm).setSubscriberId(imsis[i]);
			// Cleared each round, so the newly shadowed id is read rather than one kept from the
			// round before.
			api.mSubscriberId = null;
			assertEquals(imsis[i], types[i], api.getCarrietType());
		}
		// A null id must be stored as an empty string and leave the static mCarrietType at 0.
		shadowOf(tm).setSubscriberId(null);
		api.getSubscriberId();
		assertEquals("", api.mSubscriberId);
		assertEquals(0, PayAndroidApi.mCarrietType);
	}

	@Test
	public void versionNameComesFromTheManifest() {
		assertEquals("1.0.1", api.getVerName());
	}

	@Test
	public void toastShowsTheTextLong() {
		api.showToast("hello");
		assertEquals("hello", ShadowToast.getTextOfLatestToast());
		assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
	}

	@Test
	public void exitGameFinishesTheActivity() throws Exception {
		// isExitGame is private, so it is reached by reflection; it must return true and leave the
		// Activity finishing.
		Method isExitGame = PayAndroidApi.class.getDeclaredMethod("isExitGame");
		isExitGame.setAccessible(true);
		assertTrue((Boolean) isExitGame.invoke(api));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void musicIsOnAndMoreGameLogs() {
		assertTrue(api.isMusicEnable());
		api.moreGame();
		assertTrue(logged("moreGame"));
	}
}
