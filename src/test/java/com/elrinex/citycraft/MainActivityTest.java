/*
 * Robolectric tests of MainActivity as the host launches it: view layout, SDK setup, the hot-patch
 * handoff with and without its server, lifecycle forwarding to analytics, push and the float view,
 * back-key exit, the static methods the game calls, and device stats. Those static calls post
 * their UI work, so the tests idle the main looper before asserting.
 */
package com.elrinex.citycraft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.evletix.mzsdk.MZSDK;
import com.evletix.mzsdk.R;
import com.quavizo.sdk.ui.FloatViewManager;
import com.tendcloud.tenddata.TalkingDataGA;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import stub.GameServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Children of android.R.id.content: index 0 is the engine's surface view and index 1 the web
     * layout.
     */
    private static ViewGroup content(MainActivity activity) {
        return (ViewGroup) activity.findViewById(android.R.id.content);
    }

    /** The layout that MainActivity adds over the engine view: the welcome image, then web views. */
    private static ViewGroup webLayout(MainActivity activity) {
        return (ViewGroup) content(activity).getChildAt(1);
    }

    @Test
    public void startShowsEngineAndWelcomeSetsUpSdksAndHandsOnHotPatch() throws Exception {
        MainActivity activity = Game.launch().get();

        assertTrue(content(activity).getChildAt(0) instanceof MainActivity.MyCocos2dxGLSurfaceView);
        ImageView welcome = (ImageView) webLayout(activity).getChildAt(0);
        assertEquals(R.drawable.ic_action_search, shadowOf(welcome.getDrawable()).getCreatedFromResId());
        assertEquals(1, TalkingDataGA.sPlatformType);
        assertTrue(JPushInterface.isInitialized());
        assertEquals("init succ...", Game.awaitLog("h5rt", "init succ"));
        // Expects the exact call text logged under the game tag, JSON argument included, after the
        // background fetch completes.
        assertEquals("hotPackProcess({\"b\":\"com.fm.citycraft.zm\",\"p\":\"android\",\"v\":\"hotpack\"})",
                Game.awaitGame("hotPackProcess"));
    }

    @Test
    public void startGoesOnWhenThePatchServerIsDown() throws Exception {
        // Stopped so that the fetch in onCreate fails; the finally restarts it so later tests find
        // it running.
        GameServer.stop();
        try {
            // Built directly rather than through Game.launch, which would start the server again.
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            // Only the start of the warning is matched, because the rest carries the exception's
            // text.
            Game.awaitLog("HotPatch", "hot patch fetch from https://sdk.game.example/version.php");
            assertFalse(Game.gameCalls().contains("hotPackProcess"));
            assertFalse(activity.isFinishing());
        } finally {
            GameServer.start();
        }
    }

    @Test
    public void analyticsPushAndFloatViewFollowTheActivity() throws Exception {
        ActivityController<MainActivity> controller = Game.launch();
        assertTrue(TalkingDataGA.isResumed());
        assertTrue(JPushInterface.isResumed());
        // The state strings follow the activity: shown after resume, hidden after stop and
        // destroyed after destroy.
        assertEquals("shown", FloatViewManager.getInstance(null).getState());

        // Pause comes before stop, the order Android uses, before checking that analytics, push
        // and the float view have all stopped.
        controller.pause().stop();
        assertFalse(TalkingDataGA.isResumed());
        assertFalse(JPushInterface.isResumed());
        assertEquals("hidden", FloatViewManager.getInstance(null).getState());

        controller.destroy();
        assertEquals("destroyed", FloatViewManager.getInstance(null).getState());
    }

    @Test
    public void backKeyWarnsThenExitsThroughTheChannel() throws Exception {
        MainActivity activity = Game.launch().get();
        View gameView = content(activity).getChildAt(0);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

        // The key goes to the engine view, which consumes it; the first press only shows the toast
        // and keeps the activity running.
        assertTrue(gameView.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再按一次退出游戏", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // The second press finishes the activity without the game's quitGame, since the configured
        // user plugin handles exit.
        assertTrue(gameView.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertTrue(activity.isFinishing());
        assertFalse(Game.gameCalls().contains("quitGame"));

        // a channel without its own exit: the game quits itself
        activity = Game.launch().get();
        // Re-init with a user plugin class that cannot be loaded: init fails and leaves MZUser
        // with no plugin, so isSupport is false and the two presses fall back to the game's
        // quitGame.
        MZSDK.getInstance().init(activity, Collections.singletonMap("MZ_USER_PLUGIN", "no.such.UserPlugin"));
        gameView = content(activity).getChildAt(0);
        gameView.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        gameView.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("quitGame()", Game.awaitGame("quitGame"));
    }

    @Test
    public void webViewLoadsTheUrlInTheWebLayout() throws Exception {
        MainActivity activity = Game.launch().get();
        // Static call with no activity argument; it acts on the current activity and posts its UI
        // change, hence the idle.
        MainActivity.AndroidWebView("http://sdk.game.example/notice.html");
        shadowOf(Looper.getMainLooper()).idle();

        // The web view is added after the welcome image, so it sits at index 1.
        WebView webView = (WebView) webLayout(activity).getChildAt(1);
        assertEquals("http://sdk.game.example/notice.html", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void removeWelcomeImageTakesTheImageAway() throws Exception {
        MainActivity activity = Game.launch().get();
        MainActivity.removeWelcomeImage("");
        shadowOf(Looper.getMainLooper()).idle();

        // Zero children means the image is gone and nothing else was added.
        assertEquals(0, webLayout(activity).getChildCount());
    }

    @Test
    public void jpushSetAliasGivesPushTheAlias() throws Exception {
        Game.launch();
        MainActivity.jpushSetAlias("player42");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("player42", JPushInterface.getAlias());
    }

    @Test
    public void devStatTellsModelSystemNetworkOperatorAndDevice() throws Exception {
        MainActivity activity = Game.launch().get();
        // The permission is granted so the device id can be read; the telephony and network values
        // below are set on the shadows that the activity queries.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager phone = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setDeviceId("860000000000001");
        shadowOf(phone).setSimOperatorName("CMCC");
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Model and OS release are whatever Robolectric's Build reports, so the prefix is computed
        // instead of written out.
        String prefix = android.os.Build.MODEL + "&machineSystem=" + android.os.Build.VERSION.RELEASE;
        // The fields are joined as key=value with &, in the order model, system, network mode,
        // operator and device code; Wi-Fi gives wifi.
        assertEquals(prefix + "&netMode=wifi&operator=CMCC&deviceCode=860000000000001",
                MainActivity.callGetDevStatStr());

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        // Changing only the network type to mobile turns netMode into gprs and leaves the rest the
        // same.
        assertEquals(prefix + "&netMode=gprs&operator=CMCC&deviceCode=860000000000001",
                MainActivity.callGetDevStatStr());
    }

    @Test
    public void curActivityIsTheRunningGame() throws Exception {
        // Two launches without destroying the first; the one created last must be the current
        // activity.
        MainActivity first = Game.launch().get();
        MainActivity second = Game.launch().get();

        assertSame(second, MainActivity.getCurActivity());
        assertNotSame(first, MainActivity.getCurActivity());
    }
}
