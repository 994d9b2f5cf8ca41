/*
 * Stand-in for okhttputils' string callback (not served by any registry here): gets the answer's
 * body, or the error, on the request's worker thread.
 */
package com.lzy.okhttputils.callback;

public abstract class StringCallback {

    public abstract void onResponse(String body);

    public abstract void onError(Exception e);
}
