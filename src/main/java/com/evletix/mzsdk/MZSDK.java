/*
 * Single shared hub between the game and one channel. init loads the settings into the SDKParams
 * that the getters and onLoginSuccess read, and installs the user and pay plugins into MZUser and
 * MZPay by reflection, so it must run before any of those. Channel code reports back through the
 * on-methods. Each of these forwards to the matching game listener only when one is set and
 * otherwise drops the event, and lifecycle calls reach the ActivityCallbackAdapter the same way.
 */
package com.evletix.mzsdk;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.evletix.mzsdk.plugin.MZPay;
import com.evletix.mzsdk.plugin.MZUser;
import com.evletix.mzsdk.utils.MZHttpUtils;
import com.evletix.mzsdk.utils.PhoneUtils;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Map;
import java.util.Properties;

/**
 * The aggregator: reads mzsdk_config.properties, creates the channel's user and pay plugins and
 * hands their results on to the game's listeners.
 */
public class MZSDK {

	/**
	 * Opened from the app's assets; if it is missing, open throws and init reports the failure
	 * through onInitFail.
	 */
	private static final String CONFIG_FILE = "mzsdk_config.properties";

	private static MZSDK instance;

	private Activity context;
	private SDKParams sdkParams;
	private PhoneUtils phoneUtils;
	private ActivityCallbackAdapter activityCallback;
	private IMZSDKInitListener initListener;
	private IMZSDKUserListener userListener;
	private IMZSDKShareListener shareListener;
	private IMZSDKPayListener payListener;

	public static MZSDK getInstance() {
		if (instance == null)
			instance = new MZSDK();
		return instance;
	}

	/**
	 * Reads the settings (the map's entries override the file's), then creates the user plugin and
	 * the pay plugin; a failure on the way is reported to onInitFail.
	 */
	public void init(Activity activity, Map<String, String> data) {
		this.context = activity;
		this.phoneUtils = new PhoneUtils(activity);
		try {
			Properties props = new Properties();
			InputStream in = activity.getAssets().open(CONFIG_FILE);
			try {
				// An explicit UTF-8 reader, because Properties.load on a raw stream decodes
				// ISO-8859-1 and would garble non-Latin values.
				props.load(new InputStreamReader(in, "UTF-8"));
			} finally {
				in.close();
			}
			// Map entries are put after the file, so a key found in both takes the map's value;
			// the test passes MZ_USER_PLUGIN this way to replace the file's class.
			if (data != null) {
				props.putAll(data);
			}
			sdkParams = new SDKParams(props);
			// Both plugins are cleared before either is built, so if building the user plugin
			// throws, no pay plugin from an earlier init lingers either.
			MZUser.getInstance().setPlugin(null);
			MZPay.getInstance().setPlugin(null);
			MZUser.getInstance().setPlugin((MZUserAdapter) newPlugin("MZ_USER_PLUGIN"));
			MZPay.getInstance().setPlugin((IPay) newPlugin("MZ_PAY_PLUGIN"));
		} catch (Exception e) {
			// Reflection wraps a throwing constructor in InvocationTargetException, so its cause
			// holds the useful message; other failures are reported as themselves.
			onInitFail(-1, String.valueOf(e.getCause() != null ? e.getCause() : e));
		}
	}

	/**
	 * A null setting, an unknown class or a class without a public (Activity) constructor throws
	 * here and fails the whole init.
	 */
	private Object newPlugin(String key) throws Exception {
		return Class.forName(sdkParams.getString(key))
				.getConstructor(Activity.class).newInstance(context);
	}

	public void setActivityCallback(ActivityCallbackAdapter callback) {
		this.activityCallback = callback;
	}

	public void onCreate() {
		if (activityCallback != null)
			activityCallback.onCreate();
	}

	public void onResume() {
		if (activityCallback != null)
			activityCallback.onResume();
	}

	public void onStop() {
		if (activityCallback != null)
			activityCallback.onStop();
	}

	public void onDestroy() {
		if (activityCallback != null)
			activityCallback.onDestroy();
	}

	public void setSDKInitListener(IMZSDKInitListener listener) {
		this.initListener = listener;
	}

	public void setSDKUserListener(IMZSDKUserListener listener) {
		this.userListener = listener;
	}

	public void setSDKShareListener(IMZSDKShareListener listener) {
		this.shareListener = listener;
	}

	public void setSDKPayListener(IMZSDKPayListener listener) {
		this.payListener = listener;
	}

	public void onInitSuccess(InitResult result) {
		if (initListener != null)
			initListener.onInitSuccess(result);
	}

	public void onInitFail(int code, String msg) {
		if (initListener != null)
			initListener.onInitFail(code, msg);
	}

	/**
	 * Posts the channel's Base64 login body to MZ_AUTH_URL on a worker thread; the auth server's
	 * answer goes to onLoginSuccess, no answer to onLoginFail.
	 */
	public void onLoginSuccess(final String body) {
		final String authUrl = sdkParams.getString("MZ_AUTH_URL");
		// A separate thread keeps the blocking post off the main thread, so both listener
		// callbacks below arrive on this worker and not on the UI thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String answer = MZHttpUtils.httpPost(authUrl, body);
				// Null stands for every kind of post failure, since httpPost returns null on any
				// exception; it becomes onLoginFail with code -1.
				if (answer == null) {
					onLoginFail(-1, "no answer from " + authUrl);
				} else if (userListener != null) {
					userListener.onLoginSuccess(answer);
				}
			}
		}).start();
	}

	public void onLoginFail(int code, String msg) {
		if (userListener != null)
			userListener.onLoginFail(code, msg);
	}

	public void onSwitchAccount(String data) {
		if (userListener != null)
			userListener.onSwitchAccount(data);
	}

	public void onPaySuccess(PayResult result) {
		if (payListener != null)
			payListener.onPaySuccess(result);
	}

	public void onPayFail(int code, String msg) {
		if (payListener != null)
			payListener.onPayFail(code, msg);
	}

	public SDKParams getSDKParams() {
		return sdkParams;
	}

	/** The application's meta-data from the manifest, an empty Bundle when it has none. */
	public Bundle getMetaData() {
		try {
			Bundle metaData = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA).metaData;
			if (metaData != null)
				return metaData;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return new Bundle();
	}

	/**
	 * Integer.parseInt throws NumberFormatException when MZ_APPID is absent or not a decimal int,
	 * e.g. "12a"; getSDKChannel does the same for MZ_CHANNEL.
	 */
	public int getAppID() {
		return Integer.parseInt(sdkParams.getString("MZ_APPID"));
	}

	public String getAppKey() {
		return sdkParams.getString("MZ_APPKEY");
	}

	public int getSDKChannel() {
		return Integer.parseInt(sdkParams.getString("MZ_CHANNEL"));
	}

	public String getSDKVersionCode() {
		return sdkParams.getString("MZ_SDK_VERSION_CODE");
	}

	public PhoneUtils getPhoneUtils() {
		return phoneUtils;
	}

	/**
	 * Always posts, so even a call made on the main thread runs the runnable later, after the
	 * current work returns.
	 */
	public void runOnMainThread(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}
}
