/*
 * Bridges the game's native code to in-app payment on Android. initApi builds one shared instance
 * that stores the Activity context and a Handler, then on that Handler's thread registers
 * callbacks with UCGameSdk and initialises it with the app id and key. Pay records the item index
 * and posts Purchase, which maps the index to a pay code, product name and amount and hands them
 * to SDKCore.pay in an Intent. The SDK listeners turn success or failure into a result code passed
 * to nativePayResultToCPP. Helper methods read the app version, show toasts and infer the carrier
 * from the subscriber id.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import cn.uc.gamesdk.sa.UCGameSdk;
import cn.uc.gamesdk.sa.iface.open.UCCallbackListener;
import cn.uc.paysdk.SDKCore;
import cn.uc.paysdk.face.commons.Response;
import cn.uc.paysdk.face.commons.SDKCallbackListener;
import cn.uc.paysdk.face.commons.SDKError;

import com.chinaMobile.MobileAgent;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

import org.mypply.uc.R;

public class PayAndroidApi {
    /**
     * Shared by every instance and static method and set by the constructor; it must be an
     * Activity, because the init and pay calls cast it to one.
     */
    public static Context mContext = null;
    //UC appid and appkey
	private static final String APPID = "YOUR_APP_ID";
	private static final String APPKEY = "YOUR_APP_KEY";
	/**
	 * Each pay code constant is paired with an _INDEX constant. The index is the value callers
	 * pass to Pay, and Purchase switches on it, so every index must stay distinct because they are
	 * case labels in one switch.
	 */
	public static final String JFD_PPL_ID_XINSHOU = "30000915547101";
	public static final int JFD_PPL_ID_XINSHOU_INDEX = 19;
	public static final String JFD_PPL_ID_500JB = "30000915547102";
	public static final int JFD_PPL_ID_500JB_INDEX = 0;
	public static final String JFD_PPL_ID_1000JB = "30000915547103";
	public static final int JFD_PPL_ID_1000JB_INDEX = 1;
	public static final String JFD_PPL_ID_2000JB = "30000915547104";
	public static final int JFD_PPL_ID_2000JB_INDEX = 2;
	public static final String JFD_PPL_ID_3000JB = "30000915547105";
	public static final int JFD_PPL_ID_3000JB_INDEX = 3;
	public static final String JFD_PPL_ID_5000JB = "30000915547106";
	public static final int JFD_PPL_ID_5000JB_INDEX = 4;
	public static final String JFD_PPL_ID_TONGGUAN = "30000915547107";
	public static final int JFD_PPL_ID_TONGGUAN_INDEX = 12;
	public static final String JFD_PPL_ID_TILI = "30000915547108";
	public static final int JFD_PPL_ID_TILI_INDEX = 14;
	public static final String JFD_PPL_ID_1MIAOZHUN = "30000915547109";
	public static final int JFD_PPL_ID_1MIAOZHUN_INDEX = 7;
	public static final String JFD_PPL_ID_1CHUIZI = "30000915547110";
	public static final int JFD_PPL_ID_1CHUIZI_INDEX = 5;
	public static final String JFD_PPL_ID_1ZHADAN = "30000915547111";
	public static final int JFD_PPL_ID_1ZHADAN_INDEX = 8;
	public static final String JFD_PPL_ID_1YOUQI = "30000915547112";
	public static final int JFD_PPL_ID_1YOUQI_INDEX = 9;
	public static final String JFD_PPL_ID_1CAISE = "30000915547113";
	public static final int JFD_PPL_ID_1CAISE_INDEX = 6;
	public static final String JFD_PPL_ID_1SHANDIAN = "30000915547114";
	public static final int JFD_PPL_ID_1SHANDIAN_INDEX = 10;
	public static final String JFD_PPL_ID_1TIEQIU = "30000915547115";
	public static final int JFD_PPL_ID_1TIEQIU_INDEX = 11;
	public static final String JFD_PPL_ID_CHANGWAN = "";
	public static final int JFD_PPL_ID_CHANGWAN_INDEX = 13;
	public static final String JFD_PPL_ID_QIQI = "009";
	public static final int JFD_PPL_ID_QIQI_INDEX = 15;
	public static final String JFD_PPL_ID_ZHUANGZHUANG = "010";
	public static final int JFD_PPL_ID_ZHUANGZHUANG_INDEX = 16;
	public static final String JFD_PPL_ID_BINGBING = "011";
	public static final int JFD_PPL_ID_BINGBING_INDEX = 17;
	public static final String JFD_PPL_ID_CHENCHEN = "012";
	public static final int JFD_PPL_ID_CHENCHEN_INDEX = 18;
	public static final String JFD_PPL_ID_BAOYUE = "017";
	public static final int JFD_PPL_ID_BAOYUE_INDEX = 20;

    /**
     * Set by the constructor, so the last instance built wins; initApi only builds one while this
     * is still null.
     */
    public static PayAndroidApi actInstance = null;
	private static final String LOG_TAG = "PayAndroidApi";
	// LOG INFO.
	private static boolean mbDebug = true;
	/**
	 * Created by the first constructor call on the calling thread, so that thread needs a Looper;
	 * all work passed to runOnMainThread runs on it.
	 */
	protected static Handler sMainThreadHandler = null;

	private static Purchase mPurchase = null;
	/**
	 * Last result of getCarrietType, one of the CARRIET_TYPE values; it starts at 0, which equals
	 * CARRIET_TYPE_UNKNOWN.
	 */
	public static int mCarrietType;
    /**
     * Returns the shared instance typed as Object; null until initApi or the constructor has run.
     */
    public static Object rtnActivity()
	{
		return actInstance;

	}
	public static int CARRIET_TYPE_UNKNOWN = 0;
	public static int CARRIET_TYPE_CM = 1;
	public static int CARRIET_TYPE_CU = 2;
	public static int CARRIET_TYPE_CT = 3;
    /**
     * Builds the instance only once, so later calls keep the first context.
     */
    public static void initApi(Context ctx) {
        if (actInstance == null) {
            actInstance = new PayAndroidApi(ctx);
        }
    }
    
    public PayAndroidApi(Context ctx) {
		mContext = ctx;
		actInstance = this;
		if (sMainThreadHandler == null) {
			sMainThreadHandler = new Handler();
		}
    	// SDK setup is posted rather than run inline, so it happens after the constructor returns;
    	// the lines above make sure the handler exists, so the task is not dropped.
    	runOnMainThread (new Runnable() {
    		@Override
    		public void run() {
    			LogD ("PayAndroidApi init");
    			// 1: pay SDK callback, 0: result callback
    			UCGameSdk.defaultSdk().setCallback(1,
						mOnSDKCallbackListener);
    			UCGameSdk.defaultSdk().setCallback(0,
						mOnCallbackListener);
    			try {
					Bundle payInitData = new Bundle();
					payInitData.putString("app_id", APPID);
					payInitData.putString("app_key", APPKEY);
					// A context that is not an Activity fails this cast inside the try block.
					UCGameSdk.defaultSdk().init((Activity) mContext, payInitData);

				} catch (Exception e) {

				}
    		}
    	});
    }

	// result of pay
	private static final int PAY_RESULT_SUCCESS = 0 ;
	private static final int PAY_RESULT_FAILED = 1 ;
	private static final int PAY_RESULT_CANCEL = 2 ;
	private static final int PAY_RESULT_TIMEOUT = 3 ;

	// native interface
    private native void nativePayResultToCPP(int nResult);
    /**
     * Public wrapper over the native call; myHandler uses it to forward a message's what value as
     * the result code.
     */
    public void PayResultToCpp(int resultCode)
    {
    	nativePayResultToCPP( resultCode);
	}
    //UC-Callback
    SDKCallbackListener mOnSDKCallbackListener = new SDKCallbackListener() {
		@Override
		public void onErrorResponse(SDKError error) {
			// Every SDK error is reported to native code as PAY_RESULT_FAILED, posted to the
			// handler thread.
			String msg = error.getMessage();
			LogE ("onErrorResponse msg = " + msg);
			runOnMainThread(new Runnable() {
				@Override
				public void run() {
					nativePayResultToCPP(PAY_RESULT_FAILED);
				}
			});
		}

		@Override
		public void onSuccessful(int action, Response response) {
			// 100: init finished, 101: pay finished
			if(response.getType() == 100){
				LogD ("init onSuccessful!");
			}
			else if(response.getType() == 101){
				response.setMessage("00");
				// Only type 101 reports a result; any other response type is ignored apart from
				// the init log for 100.
				runOnMainThread(new Runnable() {
					@Override
					public void run() {
						nativePayResultToCPP(PAY_RESULT_SUCCESS);
					}
				});
			}
			
		}

	};
	
	/**
	 * Receives every callback but returns at once for all what values.
	 */
	UCCallbackListener<String> mOnCallbackListener = new UCCallbackListener<String>() {
		@Override
		public void callback(int what, String msg) {
			switch (what) {
			default:
				return;
			}
		}
	};

    // MM
	protected OnPurchaseListener mOnPurchaseListener = new OnPurchaseListener() {

		@Override
		public void onAfterApply() {

		}

		@Override
		public void onAfterDownload() {

		}

		@Override
		public void onBeforeApply() {

		}

		@Override
		public void onBeforeDownload() {

		}

		@Override
		public void onBillingFinish(int code, HashMap arg1) {
			String result = "PayResult: code = " + code;
			// 102, 104 and 1001 count as a successful order
			if (code == 102 || code == 104
						|| code == 1001) {						
				// Paycode and TradeID are appended to the log line only when present and not
				// blank; they never change the result sent to native code.
				if (arg1 != null) {
					String payCode = (String) arg1.get("Paycode");
					if (payCode != null && payCode.trim().length() != 0) {
						result += ",Paycode:" + payCode;
					}
					String tradeID = (String) arg1.get("TradeID");
					if (tradeID != null && tradeID.trim().length() != 0) {
						result += ",tradeid:" + tradeID;
					}	
				}

				// Unlike the UC listener, this calls native code directly on whichever thread the
				// purchase SDK uses, without posting to the handler.
				PayAndroidApi.this.nativePayResultToCPP(PAY_RESULT_SUCCESS);
			} else {
				result = "PayResult: code = " + code + " Reason = "
						+ Purchase.getReason(code);
				PayAndroidApi.this.nativePayResultToCPP(PAY_RESULT_FAILED);
			}
			PayAndroidApi.LogD(result);
		}

		@Override
		public void onInitFinish(int code) {
			// Only logs the init reason; no result goes to native code.
			String result = "Init Result:" + Purchase.getReason(code);
			PayAndroidApi.LogD("mOnPurchaseListener onInitFinish "
					+ result);

		}

		@Override
		public void onQueryFinish(int code, HashMap arg1) {
		}

		@Override
		public void onUnsubscribeFinish(int code) {

		}

	};
    
    /**
     * Created on the thread that constructs the instance; each message's what value is passed on
     * as a result code, so senders must use the PAY_RESULT values.
     */
    Handler myHandler = new Handler() {

		@Override
        public void handleMessage(Message msg) 
        {
            PayResultToCpp(msg.what);
            super.handleMessage(msg);

        }
	};
	/**
	 * Written by Pay and read later by the posted task.
	 */
	int payId = 0;
    /**
     * Maps an item index to a pay code, name and amount, then starts the SDK payment, whose
     * outcome arrives through mOnSDKCallbackListener. An index with no case keeps the defaults, so
     * for example 99 buys JFD_PPL_ID_500JB at 2.0; cases that set no amount also keep 2.0.
     */
    public void Purchase(int payType) {
		LogD("Purchase paycode is:" + payType);
		String payCode = JFD_PPL_ID_500JB;
		String product_name = "金币x1000";
		String amount = "2.0";
		switch (payType) {
		// 新手礼包 
		case JFD_PPL_ID_XINSHOU_INDEX:
			payCode = JFD_PPL_ID_XINSHOU;
			product_name = "新手礼包";
			amount = "0.1";
			break;
		// 金币
		case JFD_PPL_ID_500JB_INDEX:
			payCode = JFD_PPL_ID_500JB;
			product_name = "金币x1000";
			amount = "2.0";
			break;
		case JFD_PPL_ID_1000JB_INDEX:
			payCode = JFD_PPL_ID_1000JB;
			product_name = "金币x3100";
			amount = "6.0";
			break;
		case JFD_PPL_ID_2000JB_INDEX:
			payCode = JFD_PPL_ID_2000JB;
			product_name = "金币x5300";
			amount = "10.0";
			break;
		case JFD_PPL_ID_3000JB_INDEX:
			payCode = JFD_PPL_ID_3000JB;
			product_name = "金币x8000";
			amount = "15.0";
			break;
		case JFD_PPL_ID_5000JB_INDEX:
			payCode = JFD_PPL_ID_5000JB;
			product_name = "金币x16000";
			amount = "28.0";
			break;
		// 关卡大礼包
		case JFD_PPL_ID_TONGGUAN_INDEX:
			payCode = JFD_PPL_ID_TONGGUAN;
			product_name = "闯关大礼包";
			amount = "28.0";
			break;
		case JFD_PPL_ID_CHANGWAN_INDEX:
			payCode = JFD_PPL_ID_CHANGWAN;
			product_name = "无效";
			break;
		// 体力
		case JFD_PPL_ID_TILI_INDEX:
			payCode = JFD_PPL_ID_TILI;
			product_name = "体力";
			amount = "6.0";
			break;
		// 锤子
		case JFD_PPL_ID_1CHUIZI_INDEX:
			payCode = JFD_PPL_ID_1CHUIZI;
			product_name = "锤子";
			amount = "3.0";
			break;
		case JFD_PPL_ID_1CAISE_INDEX:
			payCode = JFD_PPL_ID_1CAISE;
			product_name = "彩色球";
			amount = "3.0";
			break;
		case JFD_PPL_ID_1MIAOZHUN_INDEX:
			payCode = JFD_PPL_ID_1MIAOZHUN;
			product_name = "瞄准线";
			amount = "3.0";
			break;
		case JFD_PPL_ID_1ZHADAN_INDEX:
			payCode = JFD_PPL_ID_1ZHADAN;
			product_name = "炸弹";
			amount = "3.0";
			break;
		case JFD_PPL_ID_1YOUQI_INDEX:
			payCode = JFD_PPL_ID_1YOUQI;
			product_name = "刷子";
			amount = "3.0";
			break;
		case JFD_PPL_ID_1SHANDIAN_INDEX:
			payCode = JFD_PPL_ID_1SHANDIAN;
			product_name = "连锁闪电";
			amount = "8.0";
			break;
		case JFD_PPL_ID_1TIEQIU_INDEX:
			payCode = JFD_PPL_ID_1TIEQIU;
			product_name = "铁球";
			amount = "10.0";
			break;
		case JFD_PPL_ID_QIQI_INDEX:
			payCode = JFD_PPL_ID_QIQI;
			product_name = "无效";
		    break;
		case JFD_PPL_ID_ZHUANGZHUANG_INDEX:
			payCode = JFD_PPL_ID_ZHUANGZHUANG;
			product_name = "无效";
		    break;
		case JFD_PPL_ID_BINGBING_INDEX:
			payCode = JFD_PPL_ID_BINGBING;
			product_name = "无效";
			amount = "28.0";
		    break;
		case JFD_PPL_ID_CHENCHEN_INDEX:
			payCode = JFD_PPL_ID_CHENCHEN;
			product_name = "无效";
			amount = "8.0";
		    break;
		case JFD_PPL_ID_BAOYUE_INDEX:
			payCode = JFD_PPL_ID_BAOYUE;
			product_name = "无效";
			amount = "8.0";
		    break;
		}
		try{
			final Intent intent = new Intent();

			// The Intent carries the app name from resources plus the three values chosen above.
			// An exception here, such as from a non-Activity context, is printed and no result
			// goes to native code.
			intent.putExtra("app_name", mContext.getString(R.string.app_name));
			intent.putExtra("order_amount", amount);
			intent.putExtra("product_name", product_name);
			intent.putExtra("pay_code", payCode);

			SDKCore.pay((Activity)mContext, intent, mOnSDKCallbackListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Can be called from any thread; the purchase runs on the handler thread. Because the task
	 * reads payId when it runs, a second Pay before then makes both tasks buy the second item.
	 */
	public void Pay(int payType) {

		payId = payType;
		runOnMainThread(new Runnable() {
			@Override
			public void run() {
				Purchase(payId);
			}
		});
	}
	
	public boolean isMusicEnable() {
	    return true;
	}
	
	/**
	 * Returns the installed package's versionName, or V1.0.0 if the lookup throws.
	 */
	public String getVerName() {
		String verName = "";
		try {
			PackageManager manager = mContext.getPackageManager();
			PackageInfo info = manager.getPackageInfo(mContext.getPackageName(), 0);
			verName = info.versionName; // 版本
		} catch (Exception e) {
			Log.e(LOG_TAG, "getVerName excepiton e = " + e.getLocalizedMessage());
			verName = "V1.0.0";
		}
		return verName;
	}
	
	/**
	 * Pauses MobileAgent and asks UCGameSdk to exit with no callback; always returns true.
	 */
	private boolean isExitGame() {
		MobileAgent.onPause(mContext);
		UCGameSdk.defaultSdk().exit(null);
		return true;
	}
	
	public void moreGame() {
		LogD("moreGame");
	}
    
	public void showToast(String str) {
		Toast.makeText(mContext, str, Toast.LENGTH_LONG).show();
	}
	public String mSubscriberId = null;
	 
	/**
	 * Caches the subscriber id, with null replaced by an empty string, then refreshes
	 * mCarrietType; any exception leaves an empty id and an unknown carrier. Setting the id before
	 * calling getCarrietType keeps that call from calling back here.
	 */
	public void getSubscriberId() {
		try {
			TelephonyManager tm = (TelephonyManager)mContext.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);		 		
			mSubscriberId = tm.getSubscriberId();
			android.util.Log.i("IAPMMPay", "getSubscriberId mSubscriberId = " + mSubscriberId);
			if (mSubscriberId == null) {
				mSubscriberId = "";
			}
			
			getCarrietType();
		} catch (Exception e) {
			mSubscriberId = "";
			android.util.Log.e("IAPMMPay", "getSubscriberId Exception e = " + e.getLocalizedMessage());
			mCarrietType = CARRIET_TYPE_UNKNOWN;
		}
	}
	
	
	/**
	 * Needs at least 10 characters: the first three are the country code and the next two the
	 * network code. For example, an id starting 46001 gives mcc 460 and mnc 1, so CARRIET_TYPE_CU.
	 * A non-numeric network code gives unknown, while a 460 id with an unlisted numeric code
	 * leaves mCarrietType at its previous value.
	 */
	public int getCarrietType() {
		if (mSubscriberId == null) {
			getSubscriberId();
		}
		
		if (mSubscriberId.length() == 0) {
			mCarrietType = CARRIET_TYPE_UNKNOWN;
			return mCarrietType;
		} else if (mSubscriberId == null || mSubscriberId.length() < 10) {
			mCarrietType = CARRIET_TYPE_UNKNOWN;
			return mCarrietType;
		} else {
			String mcc = mSubscriberId.substring(0,3);
			String mnc = mSubscriberId.substring(3,5);
	        
	        // 460 is the mainland China country code
	        if (!mcc.equals("460")) {
	        	mCarrietType = CARRIET_TYPE_UNKNOWN;
	        	return mCarrietType;
	        }
	        
	        try {
				int nMNC = Integer.parseInt(mnc);
	
				if ((nMNC == 0) || (nMNC == 2) || (nMNC == 7)) { // CMCC
					mCarrietType = CARRIET_TYPE_CM;
				} else if ((nMNC == 1) || (nMNC == 6)) { // CU
					mCarrietType = CARRIET_TYPE_CU;
				} else if ((nMNC == 3) || (nMNC == 5)) { // CT
					mCarrietType = CARRIET_TYPE_CT;
				}
	        } catch (Exception e) {
	        	mCarrietType = CARRIET_TYPE_UNKNOWN;
	        }
	        
	        return mCarrietType;
		}
	}
	
	/**
	 * Queues r on the handler's thread and returns at once; before the first constructor call
	 * there is no handler and r is dropped.
	 */
	public static void runOnMainThread(Runnable r) {
		if (sMainThreadHandler != null) {
			sMainThreadHandler.post(r);
		}
	}
	
	/**
	 * Logs only while mbDebug is true; it starts true and no code here changes it, so logging is
	 * always on.
	 */
	protected static void LogD(String msg) {
		if (mbDebug) {
			Log.d(LOG_TAG, msg);
		}
	}

	/**
	 * An instance method, unlike LogD, so static code cannot call it.
	 */
	protected void LogE(String msg) {
		if (mbDebug) {
			Log.e(LOG_TAG, msg);
		}
	}
}
