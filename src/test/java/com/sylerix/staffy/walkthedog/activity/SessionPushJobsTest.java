/*
 * Robolectric tests of how MainActivity handles an ended session and push messages. startMain
 * signs in, creates a dog, starts the home screen and waits for v1/init; the controller it sets is
 * destroyed in tearDown. The session tests either sign the same number in again elsewhere or give
 * the device a stale token, then check the toast, the login screen opened, and the cleared prefs.
 * The push test sends broadcasts in the form PushClient receives and checks the notification, the
 * badge, and the dialog that opens the messages screen.
 */
package com.sylerix.staffy.walkthedog.activity;

import android.app.ActivityManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.sylerix.staffy.walkthedog.R;
import com.sylerix.staffy.walkthedog.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import app.network.ApiServiceHolder;
import app.utils.PrefsUtil;
import de.greenrobot.event.EventBus;
import events.NoticeCountEvent;
import push.PushClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/** Session expiry (a 101 answer, v1/init's isLogin "N") and push messages, as MainActivity meets them. */
@RunWith(RobolectricTestRunner.class)
public class SessionPushJobsTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Set by whichever test starts MainActivity, and null when none did, which is why tearDown
     * checks for null.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() {
        TestServer.get();
        TestServer.freshBus();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /** Signs in with a dog (else the home screen opens the add-dog screen) and starts the home screen. */
    private MainActivity startMain(String mobile) {
        TestServer.signIn(mobile);
        // The dog is created right after sign-in and before the screen starts, so the home screen
        // has one when it first loads.
        ApiServiceHolder.getInstance().createDog("豆豆", "M", "", "111", "2016-05-01").toBlocking().first();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        final MainActivity main = controller.get();
        // initData is set once v1/init has answered.
        TestServer.waitFor("v1/init", () -> main.initData != null);
        return main;
    }

    private String opened(MainActivity main) {
        // Each call takes the next started activity off the queue, so a second call sees the start
        // after it. Returns null when there is none.
        Intent next = shadowOf(main).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void aTimeoutAnswerToAnyCallSendsTheUserToLogin() {
        MainActivity main = startMain("13900000020");
        // The same number signs in elsewhere: the token this device holds is no longer good.
        ApiServiceHolder.getInstance().requestLoginSmsCode("13900000020").toBlocking().first();
        // A second login with a fresh SMS code for the same number leaves the device's token
        // outdated.
        ApiServiceHolder.getInstance().login("13900000020", TestServer.get().lastSmsCode("13900000020"), "A")
                .toBlocking().first();
        // Any call would meet the timeout; loading the red list is the one used here.
        main.loadRedList();
        TestServer.waitFor("the timeout", main::isFinishing);
        assertEquals("登录超时，请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), opened(main));
    }

    @Test
    public void initAnsweringNotLoggedInClearsTheSessionAndOpensLogin() {
        TestServer.signIn("13900000021");
        // The token is replaced with one the server does not know, so v1/init answers that the
        // user is not logged in.
        PrefsUtil.putString(app, "token", "stale");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        final MainActivity main = controller.get();
        TestServer.waitFor("v1/init", main::isFinishing);
        assertEquals(LoginActivity.class.getName(), opened(main));
        // Both session values are left as empty strings, not removed or set to "N".
        assertEquals("", PrefsUtil.getString(app, "is_login"));
        assertEquals("", PrefsUtil.getString(app, "token"));
    }

    private void push(String text) {
        // The message is JSON with msg set to text and an extras type of "". text is placed inside
        // it unescaped, so it must hold no quote or backslash.
        app.sendBroadcast(new Intent(PushClient.ACTION_MESSAGE)
                .putExtra(PushClient.EXTRA_TOPIC, "")
                .putExtra(PushClient.EXTRA_MESSAGE, "{\"msg\":\"" + text + "\",\"extras\":{\"type\":\"\"}}"));
        // Runs the broadcast receivers on the main looper before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aPushNotifiesAndOnTheHomeScreenRaisesTheBadgeAndOffersTheMessages() {
        MainActivity main = startMain("13900000022");
        TextView badge = (TextView) main.findViewById(R.id.tv_msg_num);
        TestServer.waitFor("the unread count", () -> "1".equals(badge.getText().toString()));
        // All read, as the message detail leaves it: the badge hides.
        PrefsUtil.putString(app, "notice_num", "0");
        EventBus.getDefault().post(new NoticeCountEvent("0"));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        // Another screen on top: only the notification.
        Dialog before = ShadowDialog.getLatestDialog();
        push("另一条消息");
        // The first notification posted carries the message text.
        assertEquals("另一条消息", shadowOf(shadowOf(notifications).getAllNotifications().get(0)).getContentText());
        assertSame(before, ShadowDialog.getLatestDialog());
        assertEquals(View.GONE, badge.getVisibility());

        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(app, MainActivity.class);
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // MainActivity is reported as the top of the running task, so the next pushes count as
        // arriving on the home screen.
        shadowOf(am).setTasks(Collections.singletonList(top));
        push("新的消息");
        push("又一条消息");
        // Two pushes raise the badge from 0 to 2.
        assertEquals("2", badge.getText().toString());
        assertEquals(View.VISIBLE, badge.getVisibility());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog shows the latest push's text.
        assertEquals("又一条消息", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The positive button opens the messages screen.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MsgActivity.class.getName(), opened(main));
    }
}
