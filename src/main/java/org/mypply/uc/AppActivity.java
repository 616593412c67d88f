/*
 * Launcher Activity that hands itself to PayAndroidApi.initApi once the framework's own onCreate
 * has run.
 */
package org.mypply.uc;

import android.app.Activity;
import android.os.Bundle;

import org.cocos2dx.lib.PayAndroidApi;

public class AppActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PayAndroidApi.initApi(this);
	}
}
