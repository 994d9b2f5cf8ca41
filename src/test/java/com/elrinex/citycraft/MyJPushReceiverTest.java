/*
 * Sends a registration broadcast and an opened-notification broadcast, both with the same
 * category, through the app context. It then expects a log line carrying the registration id and a
 * started MainActivity. The started intent must carry the notification id and the extra JSON
 * unchanged. Because getFlags is compared with assertEquals, new-task and clear-top must be its
 * only flags.
 */
package com.elrinex.citycraft;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyJPushReceiverTest {

    @Test
    public void pushBroadcastsAreReadAndAnOpenedNotificationStartsTheGame() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("cn.jpush.android.intent.REGISTRATION")
                .addCategory("com.fm.citycraft.zm")
                .putExtra("cn.jpush.android.REGISTRATION_ID", "reg-1"));
        app.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                .addCategory("com.fm.citycraft.zm")
                .putExtra("cn.jpush.android.NOTIFICATION_ID", 5)
                .putExtra("cn.jpush.android.EXTRA", "{\"page\":\"shop\"}"));
        // Broadcasts wait on the main looper; idling it delivers both of them before any check
        // runs.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[MyReceiver] 接收Registration Id : reg-1", Game.awaitLog("JIGUANG-Example", "[MyReceiver] 接收"));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(5, started.getIntExtra("cn.jpush.android.NOTIFICATION_ID", 0));
        assertEquals("{\"page\":\"shop\"}", started.getStringExtra("cn.jpush.android.EXTRA"));
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, started.getFlags());
    }
}
