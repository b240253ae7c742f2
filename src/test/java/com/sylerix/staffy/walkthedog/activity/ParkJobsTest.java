/*
 * Tests MainActivity's park-creation mode and DogParkErrorActivity's correction grids.
 * enterParkMode signs in a fresh user, opens the map, taps create and waits for the form's
 * address. The creation test then sets weeks and hours through WheelView pickers in dialog
 * fragments, picks a spot with two map taps and submits. It verifies the created park by searching
 * the server's surroundings. The other tests leave park mode through the notes dialog, and drive
 * item clicks and a long-press drag in the report activity.
 */
package com.sylerix.staffy.walkthedog.activity;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.sylerix.staffy.walkthedog.R;
import com.sylerix.staffy.walkthedog.TestServer;
import com.sylerix.staffy.walkthedog.customview.WheelView;
import com.sylerix.staffy.walkthedog.model.BaseModel.Place;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.network.ApiServiceHolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Creating a dog park from the home map, and reporting a park's error. */
@RunWith(RobolectricTestRunner.class)
public class ParkJobsTest {
    /**
     * Base coordinates; the map taps add small offsets to them.
     */
    private static final double LAT = 29.5630;
    private static final double LNG = 106.5516;
    /**
     * Static, so each enterParkMode call across this class signs in a different mobile number.
     */
    private static int users;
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

    /** A new user with a dog on the home map, in park mode with its form built. */
    private MainActivity enterParkMode() {
        TestServer.signInWithDog("1330000000" + users++);
        controller = HomeMapSteps.openMap();
        final MainActivity a = controller.get();
        a.findViewById(R.id.tv_place_create).performClick();
        // Runs the pending commit so that the "change" fragment can be found by tag right away.
        a.getSupportFragmentManager().executePendingTransactions();
        assertNotNull(a.getSupportFragmentManager().findFragmentByTag("change"));
        // The address arrives asynchronously; the created park's surrounding is later compared
        // with it.
        TestServer.waitOnClock("the park form with its address", () -> a.address != null);
        return a;
    }

    /** Scrolls a picker wheel to a row and lets it settle there, as a finger would. */
    private static void pick(View dialogView, int wheelId, int row) {
        WheelView wheel = (WheelView) dialogView.findViewById(wheelId);
        // Scrolls by whole rows: with 40 px rows, row 2 scrolls to y = 80. The ACTION_UP makes the
        // wheel settle on that row, and 200 ms of clock lets it finish.
        wheel.scrollTo(0, row * rowHeight(wheel));
        wheel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    private static int rowHeight(WheelView wheel) {
        // Uses the height of the first row inside the wheel's first child group, which assumes all
        // rows are the same height.
        return ((android.view.ViewGroup) wheel.getChildAt(0)).getChildAt(0).getHeight();
    }

    private static View openDialog(MainActivity a, View row, String tag) {
        row.performClick();
        a.getSupportFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog's view is taken from its fragment after the transaction runs and the looper
        // idles, so the view exists.
        return ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag)).getView();
    }

    /** Whether a dialog with this view has been shown (the park dialogs close themselves in a second). */
    private static boolean shown(int viewId) {
        // Searches every dialog ever shown, not just the current one, because the park dialogs
        // dismiss themselves.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.findViewById(viewId) != null) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void createParkSendsPickedPlaceWeeksAndHours() {
        MainActivity a = enterParkMode();
        View week = openDialog(a, a.startTimeLayout, "chooseweek");
        // Rows are zero-based while the stored weeks are not: rows 2 and 4 become week_start 3 and
        // week_end 5.
        pick(week, R.id.dialog_from, 2);
        pick(week, R.id.dialog_to, 4);
        week.findViewById(R.id.week_choose_sure).performClick();
        View hours = openDialog(a, a.endTimeLayout, "choosehour");
        // Hour row 8 and minute row 3 produce "08:30". The end time is never picked, so the park
        // keeps its default end of "21:00".
        pick(hours, R.id.dialog_h_from, 8);
        pick(hours, R.id.dialog_m_from, 3);
        hours.findViewById(R.id.week_choose_sure).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("08:30", a.startTimeText.getText().toString());

        // The first tap switches the confirm text. After 600 ms a second tap moves the pick to
        // spot, which is the place that gets confirmed and stored.
        a.onMapClick(new LatLng(LAT + 0.001, LNG));
        assertEquals("确定选择", a.confirmText.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        LatLng spot = new LatLng(LAT + 0.002, LNG + 0.001);
        a.onMapClick(spot);
        a.confirmText.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // autoApprove is set only around the submit and cleared in finally, so other tests see the
        // default server.
        System.setProperty("server.autoApprove", "true");
        try {
            ((TextView) a.bottomPanel.getChildAt(a.bottomPanel.getChildCount() - 1)).performClick();
            TestServer.waitOnClock("created", () -> "创建成功，审核中".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            System.clearProperty("server.autoApprove");
        }
        // Success shows the iv_center dialog, detaches the bottom panel and leaves establishment
        // mode.
        assertTrue(shown(R.id.iv_center));
        assertNull(a.bottomPanel.getParent());
        assertFalse(a.establishMode);

        Place park = null;
        // Looks for a place within 1e-6 degrees of spot. If several match, the last one wins.
        for (Place p : ApiServiceHolder.getInstance().getSurroundings("" + spot.latitude, "" + spot.longitude)
                .toBlocking().first().getData().getSurroundingPlaces()) {
            if (Math.abs(Double.valueOf(p.getLat()) - spot.latitude) < 1e-6
                    && Math.abs(Double.valueOf(p.getLon()) - spot.longitude) < 1e-6) {
                park = p;
            }
        }
        assertNotNull(park);
        assertEquals(3, park.getWeek_start());
        assertEquals(5, park.getWeek_end());
        assertEquals("08:30", park.getTime_start());
        assertEquals("21:00", park.getTime_end());
        assertEquals(a.address, park.getSurrounding());
    }

    @Test
    public void backAndCloseLeaveParkModeThroughNotEstablishedDialog() {
        MainActivity a = enterParkMode();
        // A picked point before pressing back exercises the path that shows the notes dialog
        // instead of leaving silently.
        a.onMapClick(new LatLng(LAT + 0.001, LNG));
        a.onBackPressed();
        a.getSupportFragmentManager().executePendingTransactions();
        assertNotNull(a.getSupportFragmentManager().findFragmentByTag("notes"));
        assertFalse(a.establishingPlace);
        assertNull(a.bottomPanel.getParent());
        assertEquals(View.VISIBLE, a.findViewById(R.id.fm_notstart_location_bt).getVisibility());
        // The notes dialog closes itself, so the test waits for its fragment to go before entering
        // park mode again.
        TestServer.waitOnClock("the dialog gone", () -> a.getSupportFragmentManager().findFragmentByTag("notes") == null);

        a.findViewById(R.id.tv_place_create).performClick();
        TestServer.waitOnClock("the park form again", () -> a.titleView.getParent() != null);
        a.onMapClick(new LatLng(LAT + 0.001, LNG));
        // After re-entering, the first tap picks a point again, which shows the earlier pick state
        // was reset.
        assertNotNull("the first tap picks again", a.confirmText.getParent());
        // The close control is found by its view tag "close" inside the title view.
        a.titleView.findViewWithTag("close").performClick();
        a.getSupportFragmentManager().executePendingTransactions();
        assertNotNull(a.getSupportFragmentManager().findFragmentByTag("notes"));
        TestServer.waitOnClock("the map restored", () -> !a.establishMode && a.bottomPanel.getParent() == null);
        assertEquals(View.VISIBLE, a.placeCreateText.getVisibility());
    }

    @Test
    public void reportErrorMovesTextsBetweenGridsAndReordersByDrag() {
        TestServer.signIn("13300000090");
        ActivityController<DogParkErrorActivity> c = Robolectric.buildActivity(DogParkErrorActivity.class).setup();
        final DogParkErrorActivity e = c.get();
        // The lower grid starts with six texts and the upper grid with none.
        TestServer.waitOnClock("the correction texts in the lower grid", () -> e.otherGrid.getCount() == 6);
        for (int i = 0; i < 5; i++) {
            final int before = e.userChannels.size();
            e.otherGrid.performItemClick(e.otherGrid.getChildAt(0), 0, 0);
            // Each click moves one text up, so after the first the sizes are 1 and 5, and after
            // five they are 5 and 1. Waiting for animating to clear keeps the next click from
            // landing mid-animation.
            TestServer.waitOnClock("a text flown up", () -> e.userChannels.size() == before + 1 && e.otherChannels.size() == 5 - before && !e.animating);
        }
        e.userGrid.performItemClick(e.userGrid.getChildAt(0), 0, 0);
        // Clicking an upper cell sends one text back down: 5 and 1 become 4 and 2.
        TestServer.waitOnClock("a text flown down", () -> e.userChannels.size() == 4 && e.otherChannels.size() == 2 && !e.animating);
        assertEquals(4, e.userGrid.getCount());

        // A long press on the fourth cell and a move onto the third swap them (the first two stay).
        final String third = e.userChannels.get(2).getName(), fourth = e.userChannels.get(3).getName();
        View from = e.userGrid.getChildAt(3), to = e.userGrid.getChildAt(2);
        // Touch points sit 5 px inside each cell. A second of clock after the down makes it a long
        // press, so the move that follows drags.
        e.userGrid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, from.getLeft() + 5, from.getTop() + 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        e.userGrid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, to.getLeft() + 5, to.getTop() + 5, 0));
        TestServer.waitOnClock("reordered", () -> e.userChannels.get(2).getName().equals(fourth));
        // The up ends the drag. The swapped texts must stay in their new places afterwards.
        e.userGrid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, to.getLeft() + 5, to.getTop() + 5, 0));
        assertEquals(third, e.userChannels.get(3).getName());

        e.findViewById(R.id.dog_park_error_finish).performClick();
        assertTrue(e.isFinishing());
        // This controller is local, not the field, so tearDown would not close it; it is closed
        // here.
        c.pause().stop().destroy();
    }
}
