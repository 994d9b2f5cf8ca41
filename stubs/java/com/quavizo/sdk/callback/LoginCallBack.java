/*
 * Stand-in for the channel's sign-in and billing service (not rebuilt here): its login callback.
 */
package com.quavizo.sdk.callback;

public interface LoginCallBack {

    void onLoginSuccess(String uid, String username, String token);

    void onLoginFailure(String errorMsg);

    void onLoginCancel();
}
