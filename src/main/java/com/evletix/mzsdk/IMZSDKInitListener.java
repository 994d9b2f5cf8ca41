/*
 * Receives the outcome of MZSDK.init, which reports every init failure with code -1.
 */
package com.evletix.mzsdk;

public interface IMZSDKInitListener {

	void onInitSuccess(InitResult initResult);

	void onInitFail(int code, String msg);
}
