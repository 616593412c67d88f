// Stand-in for China Mobile's analytics (not served by a registry): it only logs.
package com.chinaMobile;

import android.content.Context;
import android.util.Log;

public class MobileAgent {
	public static void onPause(Context context) {
		Log.d("MobileAgent", "onPause " + context);
	}
}
