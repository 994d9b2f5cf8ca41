/*
 * Blocking HTTP POST helper used by MZSDK.onLoginSuccess. Every failure becomes null after being
 * logged, from a malformed URL to an error status that makes getInputStream throw.
 */
package com.evletix.mzsdk.utils;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class MZHttpUtils {

	private static final String TAG = "MZHttpUtils";

	/**
	 * Posts body's UTF-8 bytes to url; returns the answer's body, or null on any failure. Blocks:
	 * call it off the main thread.
	 */
	public static String httpPost(String url, String body) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// Both timeouts are 10 s (10000 ms), the read one for each wait on data, so an
			// unreachable server yields null instead of holding the worker thread indefinitely.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			OutputStream out = conn.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream answer = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;)
				answer.write(buffer, 0, n);
			in.close();
			return answer.toString("UTF-8");
		} catch (Exception e) {
			Log.w(TAG, "post to " + url + " failed: " + e);
			return null;
		}
	}
}
