/*
 * Pay plugin whose constructor keeps the activity and at once reports initialization success to
 * the MZSDK singleton, passing an InitResult built with false; isSupportMethod answers true for
 * any method name.
 */
package com.zm.sdk;

import android.app.Activity;

import com.evletix.mzsdk.IPay;
import com.evletix.mzsdk.InitResult;
import com.evletix.mzsdk.MZSDK;
import com.evletix.mzsdk.PayParams;

public class ZMPAYSDK implements IPay {
	private Activity context;

	public ZMPAYSDK(Activity activity) {
		super();
		this.context = activity;
		MZSDK.getInstance().onInitSuccess(new InitResult(false));
	}

	@Override
	public boolean isSupportMethod(String method) {
		return true;// 默认都支持
	}

	@Override
	public void pay(PayParams params) {
	}

}
