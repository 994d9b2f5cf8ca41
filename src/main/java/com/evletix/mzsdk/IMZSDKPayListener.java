/*
 * Receives the pay outcomes that MZSDK's onPaySuccess and onPayFail pass on.
 */
package com.evletix.mzsdk;

public interface IMZSDKPayListener {

	void onPaySuccess(PayResult result);

	void onPayFail(int code, String msg);
}
