/*
 * Base activity for the Cocos2d-x game. A subclass sets the patch URL and loads the native library
 * before super.onCreate, after which onCreate GETs that URL on a background thread and posts the
 * body to the subclass's hotPackProcess on the UI thread. Any fetch failure is only logged, so the
 * game starts without a patch.
 */
package com.fm.hotpatch;

import android.os.Bundle;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Loads the game library, then asks the patch URL for the hot-patch answer and hands it to the game.
 */
public abstract class HotPatchGameActivity extends Cocos2dxActivity {

    private static final String TAG = "HotPatch";
    private String mPatchUrl;

    /** Call before super.onCreate: keeps url for the fetch and loads the game's native library. */
    protected void setPatchUrlAndLoadSo(String url) {
        mPatchUrl = url;
        // Throws UnsatisfiedLinkError when no native library of that name is packaged with the
        // app.
        System.loadLibrary("cocos2djs");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Copied to a final local for the anonymous Runnable; a null URL makes new URL throw, and
        // the catch below logs that.
        final String url = mPatchUrl;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final String answer = fetch(url);
                    // hotPackProcess runs only after a complete read and always on the UI thread;
                    // a failed fetch never calls it, which startGoesOnWhenThePatchServerIsDown
                    // checks.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hotPackProcess(answer);
                        }
                    });
                } catch (Exception e) {
                    Log.w(TAG, "hot patch fetch from " + url + " failed, going on without it: " + e);
                }
            }
        }).start();
    }

    /**
     * Plain GET with 10 s connect and read timeouts; an error status throws from getInputStream,
     * and the body is decoded as UTF-8.
     */
    private static String fetch(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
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

    /** The game's handler of the hot-patch answer. */
    public abstract void hotPackProcess(String jsArguments);
}
