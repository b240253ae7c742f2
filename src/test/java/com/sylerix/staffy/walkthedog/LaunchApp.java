/*
 * Starts the app under Robolectric and follows it screen by screen. Every 50 ms of real time, for
 * four seconds, it runs the main looper; when the current screen has started an activity, it
 * builds that activity with its Intent and watches it next. At the end it prints the last screen
 * built.
 */
package com.sylerix.staffy.walkthedog;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.sylerix.staffy.walkthedog.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/**
 * Not a test: the README's command to start the app as a phone would. It opens the launcher
 * activity, follows the screens it opens for a few seconds and prints the one it reaches. The
 * server comes from -Dwalkthedog.baseUrl, or starts in-process when that is not given.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        // A server given from outside is left alone; otherwise TestServer.get starts one and sets
        // the property printed on the next line.
        if (System.getProperty("walkthedog.baseUrl") == null) {
            TestServer.get();
        }
        System.out.println("server: " + System.getProperty("walkthedog.baseUrl"));
        Activity screen = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        long deadline = System.currentTimeMillis() + 4000;
        while (System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null) {
                // The Intent names the next activity only by class name, so that class is loaded
                // and built with the Intent as its starting Intent.
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                screen = Robolectric.buildActivity(type, next).setup().get();
            }
        }
        System.out.println("screen reached: " + screen.getClass().getSimpleName());
    }
}
