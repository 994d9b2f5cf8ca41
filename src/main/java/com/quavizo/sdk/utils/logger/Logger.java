/*
 * Debug logging under one fixed tag; callers pass only the message.
 */
package com.quavizo.sdk.utils.logger;

import android.util.Log;

public class Logger {

    private static final String TAG = "ApiRequest";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
