/*
 * Standard padded Base64 with no line breaks, matching the other helper; AesUtil encodes its
 * output with it.
 */
package com.quavizo.sdk.utils;

import android.util.Base64;

public class Base64Util {

    /**
     * Base64 text of data on one line.
     */
    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
