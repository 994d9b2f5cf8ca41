/*
 * One-method interface that receives the payload as a single string.
 */
package com.quavizo.sdk.callback;

/**
 * Gets the encrypted payload that a request posts.
 */
public interface DataCallBack {

    void onData(String data);
}
