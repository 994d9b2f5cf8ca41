/*
 * Stand-in for the channel's sign-in and billing service (not rebuilt here). init succeeds when it
 * is given an app key and fails without one; login answers the account that a test or run signed
 * in with signIn, a cancel when none is; pay answers unpaid unless a test's own call to payNext let
 * the next payment through; exit answers onExit; reLogin fires the registered re-login callback.
 */
package com.quavizo.sdk.platform.btgame;

import android.app.Activity;

import com.quavizo.sdk.callback.ExitCallBack;
import com.quavizo.sdk.callback.InitCallBack;
import com.quavizo.sdk.callback.LoginCallBack;
import com.quavizo.sdk.callback.PayCallBack;
import com.quavizo.sdk.callback.ReLoginCallBack;
import com.quavizo.sdk.model.PayParams;

import java.util.UUID;

public class BTGameSDKApi {

    private static BTGameSDKApi instance;

    private ReLoginCallBack reLoginCallBack;
    private String uid;
    private String username;
    private String token;
    private boolean payNext;
    private PayParams lastPay;

    public static synchronized BTGameSDKApi getInstance() {
        if (instance == null) {
            instance = new BTGameSDKApi();
        }
        return instance;
    }

    public void init(Activity activity, int pid, String appkey, InitCallBack callback) {
        if (appkey == null || appkey.isEmpty()) {
            callback.onInitFailure("no app key");
        } else {
            callback.onInitSuccess();
        }
    }

    public void registerReLoginCallBack(ReLoginCallBack callback) {
        reLoginCallBack = callback;
    }

    public void login(Activity activity, LoginCallBack callback) {
        if (uid == null) {
            callback.onLoginCancel();
        } else {
            callback.onLoginSuccess(uid, username, token);
        }
    }

    public void pay(Activity activity, PayParams params, PayCallBack callback) {
        lastPay = params;
        if (payNext) {
            payNext = false;
            callback.onPaySuccess(UUID.randomUUID().toString());
        } else {
            callback.onPayFailure("unpaid");
        }
    }

    public void exit(Activity activity, ExitCallBack callback, Object extra) {
        callback.onExit();
    }

    /** Signs an account in on the channel, with a new token; a null uid signs out. */
    public void signIn(String uid, String username) {
        this.uid = uid;
        this.username = username;
        this.token = uid == null ? null : UUID.randomUUID().toString();
    }

    /** Lets the next payment through (a test's own call only). */
    public void payNext() {
        payNext = true;
    }

    public PayParams getLastPay() {
        return lastPay;
    }

    /** The channel asks the player to sign in again. */
    public void reLogin() {
        if (reLoginCallBack != null) {
            reLoginCallBack.onReLogin();
        }
    }
}
