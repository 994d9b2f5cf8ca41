/*
 * Empty hooks that MZSDK forwards its lifecycle calls to after setActivityCallback; a subclass
 * overrides those it needs.
 */
package com.evletix.mzsdk;

/** What a channel does when the game's activity is created, resumed, stopped or destroyed. */
public class ActivityCallbackAdapter {

	public void onCreate() {
	}

	public void onResume() {
	}

	public void onStop() {
	}

	public void onDestroy() {
	}
}
