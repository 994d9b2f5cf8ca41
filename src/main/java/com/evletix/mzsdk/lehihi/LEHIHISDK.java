/*
 * Bridges the MZSDK channel framework to the BTGameSDKApi platform SDK: initSDK reads the app key
 * and id, starts the platform and ties its floating view to activity lifecycle events. login
 * stores the platform's uid, token and username, and pay later reads the username and token to
 * build the order, so pay before a successful login sends them as null. Every platform outcome is
 * passed back to MZSDK, with -1 for failure and -2 for cancel. One shared instance holds the
 * activity and session state, so initSDK must run before login or exit, which use the stored
 * activity.
 */
package com.evletix.mzsdk.lehihi;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.evletix.mzsdk.ActivityCallbackAdapter;
import com.evletix.mzsdk.InitResult;
import com.evletix.mzsdk.MZSDK;
import com.evletix.mzsdk.PayParams;
import com.evletix.mzsdk.PayResult;
import com.evletix.mzsdk.SDKParams;
import com.evletix.mzsdk.utils.Base64;
import com.quavizo.sdk.callback.ExitCallBack;
import com.quavizo.sdk.callback.InitCallBack;
import com.quavizo.sdk.callback.LoginCallBack;
import com.quavizo.sdk.callback.PayCallBack;
import com.quavizo.sdk.callback.ReLoginCallBack;
import com.quavizo.sdk.platform.btgame.BTGameSDKApi;
import com.quavizo.sdk.ui.FloatViewManager;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class LEHIHISDK {

	/**
	 * Activity last passed to initSDK or pay; login and exit use whichever was stored most
	 * recently.
	 */
	private Activity context;

	private String strAppkey;
	private int pid;
	/**
	 * Session values filled in by a successful login and overwritten by each later one.
	 */
	private String _uid;
	private String _token;
	private String _uname;

	private static LEHIHISDK instance;
	private PayParams payParams;
	private static final String TAG = LEHIHISDK.class.getSimpleName();

	/**
	 * Creates the shared instance lazily on first call; LEHIHIUser reaches the SDK only through
	 * here.
	 */
	public static LEHIHISDK getInstance() {
		if (instance == null)
			instance = new LEHIHISDK();
		return instance;
	}

	private void parseSDKParams(SDKParams params) {
		strAppkey = params.getString("appkey");
		// A missing or non-numeric appid makes parseInt throw, which stops initSDK before the
		// platform init call.
		pid = Integer.parseInt(params.getString("appid"));
		Log.d(TAG, String.valueOf(pid));
	}

	public void initSDK(final Activity context, SDKParams params) {
		this.context = context;
		Log.d(TAG, "INITSDK");
		parseSDKParams(params);

		BTGameSDKApi.getInstance().init(context, pid, strAppkey,
				new InitCallBack() {
					@Override
					public void onInitSuccess() {
						// The relogin listener is registered only once init succeeds, so a failed
						// init never reports account switches.
						BTGameSDKApi.getInstance().registerReLoginCallBack(
								reLoginCallBack);
						MZSDK.getInstance().onInitSuccess(new InitResult(true));
					}

					@Override
					public void onInitFailure(String errorMsg) {
						Log.e(TAG, "初始化失败\n失败原因：" + errorMsg);
						MZSDK.getInstance().onInitFail(-1, errorMsg);
					}
				});
		// Registered right after the init call without waiting for its result, so the float view
		// is driven even if init later fails.
		MZSDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
			@Override
			public void onResume() {
				super.onResume();
				FloatViewManager.getInstance(context.getApplicationContext())
						.showFloat();
			}

			@Override
			public void onStop() {
				super.onStop();
				FloatViewManager.getInstance(context.getApplicationContext())
						.hideFloat();
			}

			@Override
			public void onDestroy() {
				super.onDestroy();
				FloatViewManager.getInstance(context.getApplicationContext())
						.destroyFloat();
			}
		});

	}

	public void pay(final Activity context, PayParams pPayParams) {
		this.context = context;
		Log.d(TAG, "pay...start");
		// Kept in a field because the success callback reads it; a second pay before the first
		// callback replaces it.
		payParams = pPayParams;
		com.quavizo.sdk.model.PayParams params = new com.quavizo.sdk.model.PayParams();
		params.extendsinfo = payParams.getOrderID();
		params.username = _uname;
		params.token = _token;
		// An empty server id falls back to "1".
		params.serverid = TextUtils.isEmpty(pPayParams.getServerId()) ? "1"
				: pPayParams.getServerId();
		/**
		 * 金额转换为浮点型，最多保留两位小数
		 * */
		DecimalFormat dcf = new DecimalFormat("#.##");
		// Price is divided by 100 and formatted to at most two decimals, e.g. 1999 gives "19.99"
		// and 1000 gives "10", parsed to 10.0.
		params.amount = Float.parseFloat(dcf
				.format(pPayParams.getPrice() * 1.0f / 100));

		BTGameSDKApi.getInstance().pay(context, params, new PayCallBack() {
			@Override
			public void onPaySuccess(String tradeNo) {
				// The result carries only product data from the stored params; the platform
				// tradeNo is not copied into it.
				PayResult payResult = new PayResult();
				if (payParams != null) {
					payResult.setExtension(payParams.getExtension());
					payResult.setProductID(payParams.getProductId());
					payResult.setProductName(payParams.getProductName());
				}
				MZSDK.getInstance().onPaySuccess(payResult);
			}

			@Override
			public void onPayFailure(String errorMsg) {
				Log.d(TAG, "PAY FAIL");
				MZSDK.getInstance().onPayFail(-1, errorMsg);
			}

			@Override
			public void onPayCancel() {
				MZSDK.getInstance().onPayFail(-2, "pay cancel");
			}
		});

		Log.d(TAG, "pay...end");
	}

	public void login() {
		Log.d(TAG, "start login...");
		BTGameSDKApi.getInstance().login(context, new LoginCallBack() {
			@Override
			public void onLoginSuccess(String uid, String username, String token) {

				_uid = uid;
				_token = token;
				_uname = username;

				// MZSDK receives the Base64 JSON built by encodeLoginResult, not the raw values.
				MZSDK.getInstance().onLoginSuccess(
						encodeLoginResult(uid, username, token));
			}

			@Override
			public void onLoginFailure(String errorMsg) {
				Log.e(TAG, "onLoginFailure message:" + errorMsg);
				// 配置了 ZMSCREORIEN 时重新弹出登录
				if (MZSDK.getInstance().getMetaData()
						.containsKey("ZMSCREORIEN")) {
					login();
				} else {
					MZSDK.getInstance().onLoginFail(-1, errorMsg);
				}
			}

			@Override
			public void onLoginCancel() {
				Log.e(TAG, "onLoginCancel");
				if (MZSDK.getInstance().getMetaData()
						.containsKey("ZMSCREORIEN")) {

					login();
				} else {
					MZSDK.getInstance().onLoginFail(-2, "login cancel");
				}
			}
		});
	}

	/**
	 * Builds {"app":{appid,appkey,sdkid,zmuid},"sdk":{channlesdkver,accesstoken,uid,username}}
	 * from MZSDK settings and the login values, then Base64-encodes it.
	 */
	private String encodeLoginResult(String uid, String username, String token) {

		int sdkid = MZSDK.getInstance().getSDKChannel();
		int gameid = MZSDK.getInstance().getAppID();
		String appkey = MZSDK.getInstance().getAppKey();

		String result = "";

		try {
			JSONObject jo = new JSONObject();
			JSONObject app_param = new JSONObject();
			app_param.put("appid", gameid);
			app_param.put("appkey", appkey);
			app_param.put("sdkid", sdkid);
			app_param.put("zmuid", MZSDK.getInstance().getPhoneUtils()
					.makeZmUid());
			jo.put("app", app_param);

			JSONObject sdk_param = new JSONObject();
			sdk_param.put("channlesdkver",
					MZSDK.getInstance().getSDKVersionCode());
			sdk_param.put("accesstoken", token);
			sdk_param.put("uid", uid);
			sdk_param.put("username", username);
			jo.put("sdk", sdk_param);
			result = jo.toString();

		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		// If JSON building threw, result is still "", so the Base64 of zero bytes is returned;
		// getBytes uses the platform default charset.
		return Base64.encode(result.getBytes());
	}

	public void exit() {
		// Only onExit ends the app, by finishing the activity and then killing the process;
		// continue and cancel just log.
		BTGameSDKApi.getInstance().exit(context, new ExitCallBack() {
			@Override
			public void onExit() {
				Log.d(TAG, "onExit");
				context.finish();
				android.os.Process.killProcess(android.os.Process.myPid());
			}

			@Override
			public void onContinueGame() {
				Log.d(TAG, "onContinueGame");
			}

			@Override
			public void onCancel() {
				Log.d(TAG, "onCancel");
			}
		}, null);

	}

	/**
	 * Created with the instance, so it is non-null by the time init success registers it; every
	 * relogin is reported as "succ".
	 */
	ReLoginCallBack reLoginCallBack = new ReLoginCallBack() {
		@Override
		public void onReLogin() {
			MZSDK.getInstance().onSwitchAccount("succ");
		}
	};

}
