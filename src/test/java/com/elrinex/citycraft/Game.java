/*
 * Test helpers. launch starts GameServer and drives MainActivity through setup. awaitLog polls
 * Robolectric's captured logs while running queued main-looper work, so that work posted to the UI
 * thread, such as the hot-patch handoff, can happen. awaitGame narrows this to lines logged under
 * the game tag.
 */
package com.elrinex.citycraft;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import stub.GameServer;

/** What the tests share: the game launched as the host does, and what the game stand-in logged. */
public class Game {

    /** Launches MainActivity (created, started, resumed) with the game server's stand-in up. */
    public static ActivityController<MainActivity> launch() throws Exception {
        // Started before the activity so that the patch fetch begun in onCreate finds the server.
        GameServer.start();
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** Waits up to 5 s, running the UI thread's work, for the first log line under tag that starts with prefix. */
    public static String awaitLog(String tag, String prefix) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            // Idling runs everything posted to the main looper so far, including runOnUiThread
            // work from background threads.
            shadowOf(Looper.getMainLooper()).idle();
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
                if (item.msg.startsWith(prefix)) {
                    return item.msg;
                }
            }
            Thread.sleep(20);
        }
        fail("no log under " + tag + " starting with " + prefix + "; the game got: " + gameCalls());
        return null;
    }

    /** Every call that the game stand-in logged so far, one a line. */
    public static String gameCalls() {
        StringBuilder calls = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("game")) {
            calls.append(item.msg).append('\n');
        }
        return calls.toString();
    }

    /** What the game received: the game stand-in's log line for call. */
    public static String awaitGame(String call) throws InterruptedException {
        // The opening parenthesis stops a call name from matching a longer name that begins with
        // it.
        return awaitLog("game", call + "(");
    }
}
