/*
 * Stand-in for the push service's client library (not served by any registry here): it keeps
 * what the app set up, whether it is in the foreground and the alias, where a test can read them.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    private static boolean sInitialized;
    private static boolean sResumed;
    private static String sAlias;

    /**
     * Empty here; the real library switches its debug logging.
     */
    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
        // Only sets a flag here; the real library starts its push service.
        sInitialized = true;
    }

    public static void onResume(Context context) {
        sResumed = true;
    }

    public static void onPause(Context context) {
        sResumed = false;
    }

    /** Keeps alias; a callback, when given, hears the service's answer 0 (done). */
    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        sAlias = alias;
        if (callback != null) {
            callback.gotResult(0, alias, null);
        }
    }

    public static boolean isInitialized() {
        return sInitialized;
    }

    public static boolean isResumed() {
        return sResumed;
    }

    public static String getAlias() {
        return sAlias;
    }
}
