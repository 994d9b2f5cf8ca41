/*
 * Lazily created singleton holding the current pay plugin; a pay call made before MZSDK.init
 * installs a plugin, or after a failed init cleared it, is dropped.
 */
package com.evletix.mzsdk.plugin;

import com.evletix.mzsdk.IPay;
import com.evletix.mzsdk.PayParams;

/** The game's door to the channel's pay plugin, which MZSDK.init sets. */
public class MZPay {

	private static MZPay instance;

	private IPay payPlugin;

	public static MZPay getInstance() {
		if (instance == null)
			instance = new MZPay();
		return instance;
	}

	public void setPlugin(IPay plugin) {
		this.payPlugin = plugin;
	}

	public void pay(PayParams params) {
		if (payPlugin != null)
			payPlugin.pay(params);
	}
}
