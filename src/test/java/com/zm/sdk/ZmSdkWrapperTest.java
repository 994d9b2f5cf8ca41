/*
 * Drives MainActivity's callLogin and pay through ZmSdkWrapper_sdk and MZSDK against BTGameSDKApi
 * and GameServer, and reads the results from the calls the game layer received via Game. The
 * channel account is set with BTGameSDKApi.signIn before a login, and a null uid makes the channel
 * cancel. Every failure tried here must end in a switchAccount call to the game: a cancel, a
 * silent or refusing auth server, or a failed init.
 */
package com.zm.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.elrinex.citycraft.Game;
import com.elrinex.citycraft.MainActivity;
import com.evletix.mzsdk.MZSDK;
import com.quavizo.sdk.model.PayParams;
import com.quavizo.sdk.platform.btgame.BTGameSDKApi;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import stub.GameServer;

@RunWith(RobolectricTestRunner.class)
public class ZmSdkWrapperTest {

    @Test
    public void channelLoginGoesThroughTheAuthServerToTheGame() throws Exception {
        BTGameSDKApi.getInstance().signIn("u1001", "player");
        MainActivity activity = Game.launch().get();
        activity.callLogin();

        String call = Game.awaitGame("sdkLogInSuccess");
        // For a call text like sdkLogInSuccess(u1001, 1700000000, 3f…), stripping the name and
        // both parentheses and then splitting on comma and space yields uid, time and sign.
        String[] args = call.substring("sdkLogInSuccess(".length(), call.length() - 1).split(", ");
        assertEquals("u1001", args[0]);
        // GameServer's auth handler signs with the MD5 of uid, time and the channel's app key, so
        // a matching sign shows the answer came through that handler.
        assertEquals(GameServer.md5("u1001" + args[1] + MZSDK.getInstance().getAppKey()), args[2]);
    }

    @Test
    public void cancelFailureAndFailedInitEachGiveSwitchAccount() throws Exception {
        MainActivity activity = Game.launch().get();
        BTGameSDKApi.getInstance().signIn(null, null);
        activity.callLogin();
        Game.awaitGame("switchAccount");

        // the auth server does not answer
        ShadowLog.reset();
        BTGameSDKApi.getInstance().signIn("u1001", "player");
        GameServer.stop();
        try {
            activity.callLogin();
            Game.awaitGame("switchAccount");
        } finally {
            GameServer.start();
        }

        // the auth server's answer has no status "0"
        ShadowLog.reset();
        // GameServer's version.php handler answers only with the pairs of the request's own query
        // as JSON, so a login sent there gets no status 0 back unless its query holds one.
        MZSDK.getInstance().init(activity, Collections.singletonMap("MZ_AUTH_URL", "https://sdk.game.example/version.php"));
        activity.callLogin();
        Game.awaitGame("switchAccount");

        // the channel's init fails (no app key): the toast, and a login fails at once
        ShadowLog.reset();
        MZSDK.getInstance().init(activity, Collections.singletonMap("appkey", ""));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("游戏异常 请退出重试", ShadowToast.getTextOfLatestToast());
        activity.callLogin();
        assertTrue(Game.gameCalls().contains("switchAccount()"));

        // init fails (its pay plugin can't be made): a login fails at once
        ShadowLog.reset();
        // Clears the previous step's toast, so the assertion below can only pass on a toast raised
        // by this init.
        ShadowToast.reset();
        MZSDK.getInstance().init(activity, Collections.singletonMap("MZ_PAY_PLUGIN", "no.such.PayPlugin"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("游戏异常 请退出重试", ShadowToast.getTextOfLatestToast());
        activity.callLogin();
        assertTrue(Game.gameCalls().contains("switchAccount()"));
    }

    @Test
    public void loginAskedBeforeInitEndsRunsAfterItAndLaterLoginsRunToo() throws Exception {
        BTGameSDKApi.getInstance().signIn("u2002", "player");
        MainActivity activity = Game.launch().get();
        // Forces loginOrInit to -1, which this test treats as init still running; the login asked
        // for now must be held, not run.
        ZmSdkWrapper_sdk.loginOrInit = -1;
        activity.callLogin();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(Game.gameCalls().contains("sdkLogInSuccess"));

        ZmSdkWrapper_sdk.initMZSDK(activity);
        Game.awaitLog("game", "sdkLogInSuccess(u2002");

        ShadowLog.reset();
        activity.callLogin();
        Game.awaitLog("game", "sdkLogInSuccess(u2002");
    }

    @Test
    public void withoutChannelLoginTheWrapperAsksAuthUrlAndNoAnswerGivesSwitchAccount() throws Exception {
        MainActivity activity = Game.launch().get();
        // A user plugin class that does not exist leaves no channel login, so the wrapper is
        // expected to post to its own AUTH_URL, which is expected to give no answer.
        MZSDK.getInstance().init(activity, Collections.singletonMap("MZ_USER_PLUGIN", "no.such.UserPlugin"));
        activity.callLogin();

        Game.awaitGame("switchAccount");
        assertTrue(Game.awaitLog("MZHttpUtils", "post to ").startsWith("post to " + ZmSdkWrapper_sdk.AUTH_URL));
    }

    @Test
    public void channelReLoginGivesSwitchAccount() throws Exception {
        Game.launch();
        // No wait or idle follows, so the re-login callback registered with BTGameSDKApi during
        // launch must reach the game synchronously.
        BTGameSDKApi.getInstance().reLogin();

        assertTrue(Game.gameCalls().contains("switchAccount()"));
    }

    @Test
    public void payCarriesTheRoleAndServerAndShowsItsResult() throws Exception {
        MainActivity activity = Game.launch().get();
        // The role and server given here must travel with the pay below: server id 7 and role id
        // r77.
        MainActivity.submitExtendData(2, "r77", 0, "hero", 1700000000, "31", 7, "S7");
        activity.pay(1, "p60", 1999, "60 gems", "http://notify", "ext");
        shadowOf(Looper.getMainLooper()).idle();

        PayParams sent = BTGameSDKApi.getInstance().getLastPay();
        assertEquals("7", sent.serverid);
        // The price 1999 is divided by 100, and 19.99f is compared with zero tolerance.
        assertEquals(19.99f, sent.amount, 0f);
        assertTrue(Game.awaitLog("elrinex", "PayParams").contains("roleId=r77"));
        // BTGameSDKApi fails every pay unless payNext was called first, so this pay shows the
        // failure toast.
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());

        BTGameSDKApi.getInstance().payNext();
        activity.pay(1, "p60", 1999, "60 gems", "http://notify", "ext");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void supportedMethodsFollowTheChannel() throws Exception {
        Game.launch();

        assertTrue(ZmSdkWrapper_sdk.zmsdk_isSupportMethod("init"));
        assertTrue(ZmSdkWrapper_sdk.zmsdk_isSupportMethod("pay"));
        assertFalse(ZmSdkWrapper_sdk.zmsdk_isSupportMethod("share"));
        assertFalse(ZmSdkWrapper_sdk.zmsdk_isSupportMethod("reportRoleStatus"));
        assertFalse(ZmSdkWrapper_sdk.zmsdk_isSupportMethod("login"));
        // A null method name must come back false rather than throw.
        assertFalse(ZmSdkWrapper_sdk.zmsdk_isSupportMethod(null));
    }
}
