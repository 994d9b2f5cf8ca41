/*
 * Stand-in for the channel's sign-in and billing service (not rebuilt here): its re-login callback.
 */
package com.quavizo.sdk.callback;

public interface ReLoginCallBack {

    void onReLogin();
}
