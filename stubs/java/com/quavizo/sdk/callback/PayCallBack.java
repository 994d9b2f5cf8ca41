/*
 * Stand-in for the channel's sign-in and billing service (not rebuilt here): its pay callback.
 */
package com.quavizo.sdk.callback;

public interface PayCallBack {

    void onPaySuccess(String tradeNo);

    void onPayFailure(String errorMsg);

    void onPayCancel();
}
