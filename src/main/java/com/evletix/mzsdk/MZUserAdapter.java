/*
 * Every method is a no-op and isSupportMethod answers false, so MZUser.isSupport stays false for
 * anything a channel does not override.
 */
package com.evletix.mzsdk;

/**
 * A channel's user plugin, made by MZSDK from MZ_USER_PLUGIN with an (Activity) constructor; a
 * channel overrides what it supports.
 */
public abstract class MZUserAdapter {

	public boolean isSupportMethod(String method) {
		return false;
	}

	public void login() {
	}

	public void exit() {
	}

	public void submitExtraData(UserExtraData data) {
	}
}
