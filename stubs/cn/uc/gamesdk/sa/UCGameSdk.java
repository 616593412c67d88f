// Stand-in for the UC game SDK (sign-in and pay services, not served by a registry): it keeps the
// callbacks, reports "init finished" to the pay SDK callback and finishes the game's activity on exit.
package cn.uc.gamesdk.sa;

import android.app.Activity;
import android.os.Bundle;

import cn.uc.gamesdk.sa.iface.open.UCCallbackListener;
import cn.uc.paysdk.face.commons.Response;
import cn.uc.paysdk.face.commons.SDKCallbackListener;

import java.util.HashMap;

public class UCGameSdk {
	private static UCGameSdk sdk;
	private final HashMap<Integer, Object> callbacks = new HashMap<Integer, Object>();
	private Activity activity;

	public static UCGameSdk defaultSdk() {
		if (sdk == null) {
			sdk = new UCGameSdk();
		}
		return sdk;
	}

	// 1: pay SDK callback, 0: result callback
	public void setCallback(int type, Object listener) {
		callbacks.put(type, listener);
	}

	public void init(Activity activity, Bundle data) {
		this.activity = activity;
		Object listener = callbacks.get(1);
		if (listener instanceof SDKCallbackListener) {
			((SDKCallbackListener) listener).onSuccessful(100, new Response(100));
		}
	}

	public void exit(UCCallbackListener<String> listener) {
		if (activity != null) {
			activity.finish();
		}
	}
}
