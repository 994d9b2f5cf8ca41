/*
 * Stand-in for the okhttputils HTTP library (not served by any registry here): the form post
 * that ApiRequest makes, done with java.net.HttpURLConnection.
 */
package com.lzy.okhttputils;

import com.lzy.okhttputils.request.PostRequest;

public class OkHttpUtils {

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }
}
