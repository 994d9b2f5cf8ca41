/*
 * Plugs the LEHIHI channel into MZSDK's user interface: construction initializes LEHIHISDK with
 * MZSDK's parameters, and login and exit delegate to the shared SDK instance.
 */
package com.evletix.mzsdk.lehihi;

import android.app.Activity;
import android.util.Log;

import com.evletix.mzsdk.MZSDK;
import com.evletix.mzsdk.MZUserAdapter;
import com.evletix.mzsdk.utils.Arrays;

public class LEHIHIUser extends MZUserAdapter {

	private Activity context;

	/**
	 * Only these two names pass isSupportMethod.
	 */
	private String[] supportedMethods = { "login", "exit" };

	public LEHIHIUser(Activity activity) {
		this.context = activity;
		LEHIHISDK.getInstance().initSDK(activity,
				MZSDK.getInstance().getSDKParams());
	}

	@Override
	public boolean isSupportMethod(String method) {
		return Arrays.contain(supportedMethods, method);
	}

	@Override
	public void login() {
		Log.d("YYH", "CALL LOGIN");
		LEHIHISDK.getInstance().login();
	}

	@Override
	public void exit() {
		LEHIHISDK.getInstance().exit();
	}
}
