/*
 * Stand-in for the channel's sign-in and billing service (not rebuilt here): its init callback.
 */
package com.quavizo.sdk.callback;

public interface InitCallBack {

    void onInitSuccess();

    void onInitFailure(String errorMsg);
}
