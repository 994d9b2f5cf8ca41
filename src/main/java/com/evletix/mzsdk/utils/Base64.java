/*
 * Thin wrapper over android.util.Base64, using the standard alphabet with padding.
 */
package com.evletix.mzsdk.utils;

public class Base64 {

	/** Base64 text of data on one line. */
	public static String encode(byte[] data) {
		return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
	}
}
