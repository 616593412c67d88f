// Stand-in for the UC pay SDK (a billing service, not served by a registry): every order stays unpaid.
package cn.uc.paysdk;

import android.app.Activity;
import android.content.Intent;

import cn.uc.paysdk.face.commons.SDKCallbackListener;
import cn.uc.paysdk.face.commons.SDKError;

public class SDKCore {
	public static void pay(Activity activity, Intent intent, SDKCallbackListener listener) {
		listener.onErrorResponse(new SDKError("unpaid: " + intent.getStringExtra("app_name")
				+ ", pay_code " + intent.getStringExtra("pay_code")
				+ ", " + intent.getStringExtra("product_name")
				+ ", " + intent.getStringExtra("order_amount")));
	}
}
