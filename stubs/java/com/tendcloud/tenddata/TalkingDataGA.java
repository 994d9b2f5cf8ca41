/*
 * Stand-in for the analytics library (not served by any registry here): it keeps the platform
 * type and whether the game is in the foreground, where a test can read them.
 */
package com.tendcloud.tenddata;

import android.app.Activity;

public class TalkingDataGA {

    public static int sPlatformType;

    private static boolean sResumed;

    public static void onResume(Activity activity) {
        sResumed = true;
    }

    public static void onPause(Activity activity) {
        sResumed = false;
    }

    public static boolean isResumed() {
        return sResumed;
    }
}
