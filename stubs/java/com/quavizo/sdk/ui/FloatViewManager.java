/*
 * Stand-in for the channel's floating account button (not rebuilt here): it keeps whether the
 * button is shown, hidden or destroyed, where a test can read it.
 */
package com.quavizo.sdk.ui;

import android.content.Context;

public class FloatViewManager {

    private static FloatViewManager instance;

    private String state = "none";

    public static synchronized FloatViewManager getInstance(Context context) {
        if (instance == null) {
            instance = new FloatViewManager();
        }
        return instance;
    }

    public void showFloat() {
        state = "shown";
    }

    public void hideFloat() {
        state = "hidden";
    }

    public void destroyFloat() {
        state = "destroyed";
    }

    public String getState() {
        return state;
    }
}
