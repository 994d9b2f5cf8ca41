/*
 * Stand-in for okhttputils' POST request (not served by any registry here): posts its params
 * form-encoded on a worker thread with java.net.HttpURLConnection.
 */
package com.lzy.okhttputils.request;

import com.lzy.okhttputils.callback.StringCallback;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class PostRequest {

    private final String url;
    private final Map<String, String> params = new LinkedHashMap<>();
    private int connectTimeout = 10000;
    private int readTimeout = 10000;

    public PostRequest(String url) {
        this.url = url;
    }

    public PostRequest params(Map<String, String> params) {
        this.params.putAll(params);
        return this;
    }

    public PostRequest connTimeOut(long millis) {
        connectTimeout = (int) millis;
        return this;
    }

    public PostRequest readTimeOut(long millis) {
        readTimeout = (int) millis;
        return this;
    }

    /** HttpURLConnection has no write timeout: the read timeout bounds the whole exchange. */
    public PostRequest writeTimeOut(long millis) {
        return this;
    }

    public void execute(final StringCallback callback) {
        // Callbacks run on this new thread, unlike okhttputils, which delivers them on the main
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String body;
                try {
                    body = post();
                } catch (Exception e) {
                    callback.onError(e);
                    return;
                }
                callback.onResponse(body);
            }
        }).start();
    }

    private String post() throws Exception {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(param.getValue(), "UTF-8"));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(connectTimeout);
        conn.setReadTimeout(readTimeout);
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        OutputStream out = conn.getOutputStream();
        out.write(form.toString().getBytes("UTF-8"));
        out.close();
        InputStream in = conn.getInputStream();
        try {
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1;)
                answer.write(buffer, 0, n);
            return answer.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
