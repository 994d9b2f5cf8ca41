/*
 * The contract a channel's pay plugin keeps; MZPay forwards every pay call to it.
 */
package com.evletix.mzsdk;

/** A channel's pay plugin, made by MZSDK from MZ_PAY_PLUGIN with an (Activity) constructor. */
public interface IPay {

	boolean isSupportMethod(String method);

	void pay(PayParams params);
}
