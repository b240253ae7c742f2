/*
 * Robolectric tests of three home-map widgets on MainActivity, each driven against the TestServer:
 * the red count badge with its click target, the unread message badge fed by NoticeCountEvent, and
 * the offline city map card, whose download follows the shadow ConnectivityManager's active
 * network. Every test signs in its own mobile number before opening the map through
 * HomeMapSteps.openMap. setUp prepares the server and the bus before any activity exists. tearDown
 * closes the activity only if a test got far enough to open one. Asynchronous results are awaited
 * through TestServer helpers that poll a named condition, or through a fixed later delay.
 */
package com.sylerix.staffy.walkthedog.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylerix.staffy.walkthedog.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import app.network.ApiService;
import app.network.ApiServiceHolder;
import de.greenrobot.event.EventBus;
import events.CancelWalkEvent;
import events.NoticeCountEvent;

import static com.sylerix.staffy.walkthedog.TestServer.later;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 12, 13 and 15: the red badge, the message badge and the offline city map card. */
@RunWith(RobolectricTestRunner.class)
public class MapBadgeJobsTest {
    /**
     * Set only once a test opens the map; it stays null if the test fails before that, which is
     * why tearDown checks it.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() {
        // Runs before each test, ahead of any sign-in or activity, so every test starts from the
        // server and a fresh bus.
        TestServer.get();
        TestServer.freshBus();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            // The activity is walked down in lifecycle order: pause, then stop, then destroy.
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void aRedShowsTheShakingBadgeAndATapOpensTheList() {
        TestServer.signInWithDog("13500001201");
        ApiService api = ApiServiceHolder.getInstance();
        // A walk that is started, reported once and force-ended is the state after which the badge
        // is expected to read 1. The list intent is then expected to carry Msgcnt 1.
        api.startWalk("", "31.2196", "121.42").toBlocking().first();
        api.getWalkingData("31.2196", "121.42").toBlocking().first();
        api.forceEndWalk().toBlocking().first();
        controller = HomeMapSteps.openMap();
        final MainActivity a = controller.get();
        // The badge fills in asynchronously after the map opens, so its text is read only once it
        // is visible.
        TestServer.waitOnClock("red badge", () -> a.redNumText.getVisibility() == View.VISIBLE);

        assertEquals("1", a.redNumText.getText().toString());
        assertTrue(a.redIcon.isClickable());
        a.redIcon.performClick();
        // Under Robolectric the click records the intent instead of launching the list, so its
        // target and extras can be checked here.
        Intent list = shadowOf(a).getNextStartedActivity();
        assertEquals(RedListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(1, list.getIntExtra("Msgcnt", -1));
    }

    @Test
    public void withoutRedsAReloadKeepsTheBadgeHiddenAndATapSaysNone() {
        TestServer.signInWithDog("13500001202");
        controller = HomeMapSteps.openMap();
        MainActivity a = controller.get();
        // Posting CancelWalkEvent makes the activity reload. The 600 ms delay gives that reload
        // time to finish before the badge is checked.
        EventBus.getDefault().post(new CancelWalkEvent("", ""));
        later(600);
        assertEquals(View.GONE, a.redNumText.getVisibility());
        a.redIcon.performClick();
        assertEquals("当前没有红包哦", ShadowToast.getTextOfLatestToast());
        // A null intent here shows that the tap with no reds started no activity.
        assertEquals(null, shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void theMessageBadgeShowsTheUnreadCount() {
        TestServer.signInWithDog("13500001301");
        controller = HomeMapSteps.openMap();
        final MainActivity a = controller.get();
        TestServer.waitOnClock("head", () -> a.msgNumText.getVisibility() == View.VISIBLE);
        assertEquals("1", a.msgNumText.getText().toString());
        // The assertion directly after the post relies on the activity handling NoticeCountEvent
        // during the post itself, with no looper step in between.
        EventBus.getDefault().post(new NoticeCountEvent("12"));
        assertEquals("12", a.msgNumText.getText().toString());
        assertEquals(12, a.msgCount);
        // A count of "0" hides the badge instead of showing a zero.
        EventBus.getDefault().post(new NoticeCountEvent("0"));
        assertEquals(View.GONE, a.msgNumText.getVisibility());
    }

    @Test
    public void theOfflineCardWaitsForTheNetworkDownloadsAndPausesAndTheMaskHidesIt() {
        TestServer.signInWithDog("13500001501");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so it can be restored later. Nulling it opens the map
        // as if it were offline.
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        controller = HomeMapSteps.openMap();
        final MainActivity a = controller.get();
        // While there is no network the offline mask has not been created at all; only the icon
        // shows.
        assertEquals(null, a.offlineMaskLayout);
        assertEquals(View.VISIBLE, a.offlineIcon.getVisibility());
        a.offlineIcon.performClick();
        assertEquals("非wifi环境已暂停下载离线地图", ShadowToast.getTextOfLatestToast());

        // Frames no longer move the clock, so the download only goes on as the test lets it.
        ShadowChoreographer.setPaused(true);
        // Restoring the network is what lets the card be built.
        shadowOf(cm).setActiveNetworkInfo(network);
        TestServer.waitFor("offline card", () -> a.offlineMaskLayout != null);
        // The card's layout order matters: child 0 holds the city name and child 2 the download
        // state text.
        LinearLayout card = (LinearLayout) a.offlineMaskLayout.getChildAt(0);
        TextView state = (TextView) card.getChildAt(2);
        assertTrue(((TextView) card.getChildAt(0)).getText().toString().contains("上海市"));
        later(100);
        assertTrue(state.getText().toString().startsWith("正在下载"));
        // The icon stays unclickable while the download runs and becomes clickable again once
        // losing the network pauses it.
        assertFalse(a.offlineIcon.isClickable());
        shadowOf(cm).setActiveNetworkInfo(null);
        later(100);
        assertEquals("已暂停", state.getText().toString());
        assertTrue(a.offlineIcon.isClickable());
        // Tapping the mask only hides it. The download is not cancelled: when the network returns,
        // the state still reaches completion and the icon goes away.
        a.offlineMaskLayout.performClick();
        assertEquals(View.GONE, a.offlineMaskLayout.getVisibility());

        shadowOf(cm).setActiveNetworkInfo(network);
        TestServer.waitOnClock("download", () -> "下载完成".equals(state.getText().toString()));
        assertEquals(View.GONE, a.offlineIcon.getVisibility());
    }
}
