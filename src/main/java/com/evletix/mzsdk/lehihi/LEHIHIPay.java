/*
 * Built by reflection through its public Activity constructor. It answers isSupportMethod true
 * only for "pay" and passes each request, with that activity, to LEHIHISDK's shared instance.
 */
package com.evletix.mzsdk.lehihi;

import android.app.Activity;

import com.evletix.mzsdk.IPay;
import com.evletix.mzsdk.PayParams;
import com.evletix.mzsdk.utils.Arrays;

/**
 * The channel's pay plugin: hands the game's pay to LEHIHISDK.
 */
public class LEHIHIPay implements IPay {

	private Activity context;

	private String[] supportedMethods = { "pay" };

	public LEHIHIPay(Activity activity) {
		this.context = activity;
	}

	@Override
	public boolean isSupportMethod(String method) {
		return Arrays.contain(supportedMethods, method);
	}

	@Override
	public void pay(PayParams params) {
		LEHIHISDK.getInstance().pay(context, params);
	}
}
