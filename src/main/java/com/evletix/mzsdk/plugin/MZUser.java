/*
 * Lazily created singleton between the game and the current user plugin. MZSDK.init replaces the
 * plugin on every call and leaves it null when building fails, after which login, exit and
 * submitExtraData do nothing. Callers check isSupport first to pick a fallback, as the test's
 * back-key case does when exit is unsupported.
 */
package com.evletix.mzsdk.plugin;

import com.evletix.mzsdk.MZUserAdapter;
import com.evletix.mzsdk.UserExtraData;

/** The game's door to the channel's user plugin, which MZSDK.init sets. */
public class MZUser {

	private static MZUser instance;

	private MZUserAdapter userPlugin;

	public static MZUser getInstance() {
		if (instance == null)
			instance = new MZUser();
		return instance;
	}

	public void setPlugin(MZUserAdapter plugin) {
		this.userPlugin = plugin;
	}

	/** False while no user plugin is set. */
	public boolean isSupport(String method) {
		return userPlugin != null && userPlugin.isSupportMethod(method);
	}

	public void login() {
		if (userPlugin != null)
			userPlugin.login();
	}

	public void exit() {
		if (userPlugin != null)
			userPlugin.exit();
	}

	public void submitExtraData(UserExtraData data) {
		if (userPlugin != null)
			userPlugin.submitExtraData(data);
	}
}
