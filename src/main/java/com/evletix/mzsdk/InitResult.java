/*
 * Carries what MZSDK.onInitSuccess hands to the game's init listener.
 */
package com.evletix.mzsdk;

public class InitResult {

	/** True when a channel SDK itself reported its init. */
	private final boolean channelInit;

	public InitResult(boolean channelInit) {
		this.channelInit = channelInit;
	}
}
