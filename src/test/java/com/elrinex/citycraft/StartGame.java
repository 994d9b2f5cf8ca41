/*
 * Launches MainActivity through Game.launch with the log copied to standard out, prints the class
 * of the content's first view and the resource the welcome image was made from, then polls for any
 * log line under the game tag.
 */
package com.elrinex.citycraft;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The host's part: starts the game as Android would, with the game server's stand-in up, and
 * shows the app's log. Run it with: mvn -B test -Dtest=StartGame
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {

    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        MainActivity activity = Game.launch().get();
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // Expects the welcome ImageView first inside the content's second child; any other layout
        // makes a cast or a null access fail here.
        ImageView welcome = (ImageView) ((ViewGroup) content.getChildAt(1)).getChildAt(0);
        System.out.println("screen: " + content.getChildAt(0).getClass().getSimpleName() + " under the welcome image "
                + activity.getResources().getResourceName(shadowOf(welcome.getDrawable()).getCreatedFromResId()));
        // the hot-patch answer comes back on a worker thread and is handed to the UI thread
        for (int i = 0; i < 50 && ShadowLog.getLogsForTag("game").isEmpty(); i++) {
            // Fifty rounds of 100 ms cap the wait at about five seconds; each idle runs whatever
            // the worker thread posted in the meantime.
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
