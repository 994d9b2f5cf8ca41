/*
 * Per-install identifier kept in the private mzsdk SharedPreferences file: the first makeZmUid
 * stores a random UUID with its dashes removed, 32 hex characters, and later calls read it back
 * until the app's data is cleared.
 */
package com.evletix.mzsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class PhoneUtils {

	private static final String PREFS = "mzsdk";
	private static final String KEY_ZMUID = "zmuid";

	private final Context context;

	public PhoneUtils(Context context) {
		// Keeps the application context rather than the passed Activity, so this object does not
		// hold the activity alive.
		this.context = context.getApplicationContext();
	}

	/** This install's uid: made on the first call and kept, so every call gives the same. */
	public String makeZmUid() {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String uid = prefs.getString(KEY_ZMUID, null);
		if (uid == null) {
			uid = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString(KEY_ZMUID, uid).commit();
		}
		return uid;
	}
}
