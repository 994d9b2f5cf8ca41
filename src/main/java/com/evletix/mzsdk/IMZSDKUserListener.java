/*
 * The game's callbacks for account events. MZSDK calls onLoginSuccess once the auth server
 * answers, onLoginFail when it does not, and the one-argument onSwitchAccount when a channel
 * reports a switch.
 */
package com.evletix.mzsdk;

import com.evletix.mzsdk.verify.MZToken;

public interface IMZSDKUserListener {

	void onSwitchAccount(String data);

	void onSwitchAccount();

	void onLogout();

	/** extData is the auth server's answer to the channel's login. */
	void onLoginSuccess(String extData);

	void onLoginFail(int code, String msg);

	@Deprecated
	void onAuthResult(MZToken token);

	void onQueryAntiAddiction(int result);

	void onRealNameRegister(boolean isSuccess);
}
