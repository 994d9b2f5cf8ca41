/*
 * Sends signed, encrypted form posts to the platform server. Each request collects parameters in a
 * key-sorted TreeMap, post adds a seconds timestamp, signs the values with MD5 and cryptKey,
 * AES-encrypts the query string with signKey and Base64-encodes it into one "data" field.
 * requestInit and requestGame store both keys in the fields and in SessionStore, and verifyToken
 * reuses the fields, so it needs one of them to run first.
 */
package com.quavizo.sdk.net;

import android.text.TextUtils;

import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.lzy.okhttputils.request.PostRequest;
import com.quavizo.sdk.ApiConfig;
import com.quavizo.sdk.callback.DataCallBack;
import com.quavizo.sdk.model.SessionStore;
import com.quavizo.sdk.utils.Base64Util;
import com.quavizo.sdk.utils.Md5Util;
import com.quavizo.sdk.utils.crypto.AesUtil;
import com.quavizo.sdk.utils.logger.Logger;

import java.util.Map;
import java.util.TreeMap;

/**
 * 请求工具类
 *
 */

public class ApiRequest {

    /**
     * Null until requestInit or requestGame sets it; verifyToken signs with these fields.
     */
    public String signKey;

    public String cryptKey;

    /**
     * volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile ApiRequest instance;

    private ApiRequest() {
    }

    public static ApiRequest getInstance() {
        if (instance == null) {
            synchronized (ApiRequest.class) {
                if (instance == null) {
                    instance = new ApiRequest();
                }
            }
        }
        return instance;
    }

    public void requestInit(String pf, int pid, String appkey, final String signKey, final String cryptKey, final StringCallback stringCallback) {
        // TreeMap orders keys alphabetically, giving a fixed order for signing, e.g. appkey, pf,
        // pid, time.
        Map<String, String> params = new TreeMap<>();
        params.put("pf", pf);
        params.put("pid", String.valueOf(pid));
        if (!TextUtils.isEmpty(appkey)) {
            params.put("appkey", appkey);
        }
        this.signKey = signKey;
        this.cryptKey = cryptKey;
        SessionStore.getInstance().setSignKey(signKey);
        SessionStore.getInstance().setCryptKey(cryptKey);
        post(ApiConfig.initPath, params, signKey, cryptKey, stringCallback, null);
    }

    /**
     * Posts to the same initPath as requestInit, adding gameid and tgid only when non-empty.
     */
    public void requestGame(String pf, int pid, String gameid, String tgid, final String signKey, final String cryptKey, final StringCallback stringCallback) {
        Map<String, String> params = new TreeMap<>();
        params.put("pf", pf);
        params.put("pid", String.valueOf(pid));
        if (!TextUtils.isEmpty(gameid)) {
            params.put("gameid", gameid);
        }
        if (!TextUtils.isEmpty(tgid)) {
            params.put("tgid", tgid);
        }
        this.signKey = signKey;
        this.cryptKey = cryptKey;
        SessionStore.getInstance().setSignKey(signKey);
        SessionStore.getInstance().setCryptKey(cryptKey);
        post(ApiConfig.initPath, params, signKey, cryptKey, stringCallback, null);
    }

    /**
     * A null token or username is stored as is and becomes the text "null" in the signed string
     * and query.
     */
    public void verifyToken(String gameId, String token, String username, final StringCallback stringCallback, DataCallBack dataCallBack) {
        Map<String, String> params = new TreeMap<>();
        params.put("gameid", gameId);
        params.put("token", token);
        params.put("username", username);
        post(ApiConfig.verifyTokenPath, params, signKey, cryptKey, stringCallback, dataCallBack);
    }

    /**
     * 组织数据：加时间戳、签名后加密
     */
    private String buildSignedData(Map<String, String> params, String signKey, String cryptKey) {
        if (params != null) {
            params.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        }
        String paramsStr = concatValues(params);
        Logger.d("before sign:" + params.keySet());
        // Signs values only, in key order, e.g. {pf:a, pid:7, time:100} gives md5("a7100" +
        // cryptKey).
        String sign = Md5Util.md5(paramsStr + cryptKey);
        Logger.d("after sign:" + sign);
        String queryStr = buildQuery(params);
        queryStr += "&sign=" + sign;
        Logger.d("before encrypt:" + params.keySet());
        // The sign key encrypts and the crypt key signs; both server and client must use this
        // pairing.
        return Base64Util.encode(AesUtil.encrypt(signKey, queryStr).getBytes());
    }

    private String buildQuery(Map<String, String> params) {
        String str = "";
        for (String key : params.keySet()) {
            String value = params.get(key);
            str += key + "=" + value + "&";
        }
        // Drops the trailing "&"; an empty map would throw here, but post always adds time first.
        return str.substring(0, str.length() - 1);
    }

    /**
     * Joins values with no keys or separators, so the signature depends on key order.
     */
    private String concatValues(Map<String, String> params) {
        String str = "";
        for (String key : params.keySet()) {
            str += params.get(key);
        }
        return str;
    }

    private void post(String url, final Map<String, String> params, String signKey, String cryptKey, final StringCallback stringCallback, DataCallBack dataCallBack) {
        PostRequest postRequest = OkHttpUtils.post(ApiConfig.baseUrl + url);
        // Logged before time is added; only the keys, as the values may be a token or a username.
        Logger.d("json-->" + params.keySet());
        String data = buildSignedData(params, signKey, cryptKey);
        Map<String, String> map = new TreeMap<>();
        map.put("data", data);

        if (dataCallBack != null) {
            // The caller receives the exact encrypted payload before the request is sent.
            dataCallBack.onData(data);
        }

        Logger.d("after encrypt:" + data);
        postRequest.params(map);
        // Connect and read timeouts are 20 seconds; the write timeout is 600000 ms, ten minutes.
        postRequest
                .connTimeOut(20000)
                .readTimeOut(20000)
                .writeTimeOut(10 * 60 * 1000)
                .execute(stringCallback);
    }
}
