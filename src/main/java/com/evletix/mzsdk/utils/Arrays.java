/*
 * Linear string search used by LEHIHIPay.isSupportMethod; a null value never matches any item.
 */
package com.evletix.mzsdk.utils;

public class Arrays {

	/** True when value is one of items. */
	public static boolean contain(String[] items, String value) {
		for (String item : items) {
			if (item.equals(value))
				return true;
		}
		return false;
	}
}
