/*
 * Checks the welcome screen's routing over three launches within one app run. The first launch
 * goes to the guide, the second to the login, and once is_login holds "A" the third goes to the
 * main screen. The second result depends on what the first launch leaves behind, so the assertions
 * must stay in this order.
 */
package com.sylerix.staffy.walkthedog;

import android.content.Intent;
import android.os.Looper;

import com.sylerix.staffy.walkthedog.activity.GuideActivity;
import com.sylerix.staffy.walkthedog.activity.LoginActivity;
import com.sylerix.staffy.walkthedog.activity.MainActivity;
import com.sylerix.staffy.walkthedog.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.utils.PrefsUtil;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The start: the welcome screen routes to the guide, the home map or the login after one second. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private String routeFromWelcome() throws InterruptedException {
        ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class).setup();
        // Polls for up to five seconds of real time, sleeping 50 ms and running due main-looper
        // work on each step, and gives null if nothing was started.
        long deadline = System.currentTimeMillis() + 5000;
        Intent next = null;
        while (next == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(controller.get()).getNextStartedActivity();
        }
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void firstLaunchOpensGuideThenLoginOrMain() throws Exception {
        assertEquals(GuideActivity.class.getName(), routeFromWelcome());
        assertEquals(LoginActivity.class.getName(), routeFromWelcome());
        // "A" is the value TestServer.signIn also stores for is_login.
        PrefsUtil.putString(RuntimeEnvironment.getApplication(), "is_login", "A");
        assertEquals(MainActivity.class.getName(), routeFromWelcome());
    }
}
