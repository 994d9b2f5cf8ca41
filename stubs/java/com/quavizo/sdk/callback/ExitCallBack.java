/*
 * Stand-in for the channel's sign-in and billing service (not rebuilt here): its exit callback.
 */
package com.quavizo.sdk.callback;

public interface ExitCallBack {

    void onExit();

    void onContinueGame();

    void onCancel();
}
