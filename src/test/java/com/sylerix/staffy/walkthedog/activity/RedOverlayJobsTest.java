/*
 * Tests for the red overlays: the place red that appears on the home map during a walk through a
 * park, and the establish, meet and share overlays, which are added here to a plain FrameLayout.
 * WalkScreenTestBase supplies api, the home screen a, and the walk and wait steps. Money is
 * registered before each test. claim() is the shared check: one tap, the bag stops taking taps,
 * exactly one money event matching the red's yuan and cent, the overlay detached, and the red no
 * longer listed on the server. A further test opens a red on the server first and checks that
 * refused claims post nothing.
 */
package com.sylerix.staffy.walkthedog.activity;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sylerix.staffy.walkthedog.R;
import com.sylerix.staffy.walkthedog.TestServer;
import com.sylerix.staffy.walkthedog.customview.MeetRedFrameLayout;
import com.sylerix.staffy.walkthedog.customview.PlaceRedFrameLayout;
import com.sylerix.staffy.walkthedog.customview.RedIntCreatPlace;
import com.sylerix.staffy.walkthedog.customview.SharRedFrameLayout;
import com.sylerix.staffy.walkthedog.model.BaseModel.Red;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.utils.ScreenAdapter;
import de.greenrobot.event.EventBus;

import static com.sylerix.staffy.walkthedog.TestServer.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The red overlays: on the home map during a walk, and the share red. */
@RunWith(RobolectricTestRunner.class)
public class RedOverlayJobsTest extends WalkScreenTestBase {
    /**
     * Records the CancelWalkEvent each successful claim posts.
     */
    private final RedJobsTest.Money money = new RedJobsTest.Money();

    @Before
    public void listen() {
        EventBus.getDefault().register(money);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * A red counts as opened when the server's list of unopened reds no longer holds its id. Ids
     * are compared with equals, so they must not be null.
     */
    private boolean opened(Red red) {
        for (Red r : api.getReds().toBlocking().first().getData().getReds()) {
            if (r.getId().equals(red.getId())) {
                return false;
            }
        }
        return true;
    }

    /** Taps the overlay's bag, which then takes no more taps, and waits for the claim and the leave. */
    private void claim(View overlay, int bagId, Red red) {
        View bag = overlay.findViewById(bagId);
        tap(bag);
        // The bag must stop taking taps right after the first one, so a second tap cannot claim
        // the same red twice.
        assertFalse(bag.isClickable());
        waitFor("the claim and the overlay gone", () -> money.got.size() == 1 && overlay.getParent() == null);
        // Splits "yuan.cent" at the escaped dot; for example "0.88" gives "0" and "88".
        String[] parts = red.getMoney().split("\\.");
        assertEquals(parts[0], money.got.get(0).yuan);
        assertEquals(parts[1], money.got.get(0).cent);
        assertTrue(opened(red));
        // Cleared so a later claim in the same test starts again from zero events.
        money.got.clear();
    }

    @Test
    public void placeRedOnAWalkThroughAParkIsClaimedOnceAndLeaves() {
        double parkLat = 27.9940;
        double parkLng = 120.6990;
        TestServer.signInWithDog("13300002001");
        // Set only around createPlace, and cleared in finally so it never stays set.
        System.setProperty("server.autoApprove", "true");
        try {
            api.createPlace("25", "" + parkLat, "" + parkLng, "1", "7", "00:00", "23:59", "红包公园").toBlocking().first();
        } finally {
            System.clearProperty("server.autoApprove");
        }
        open(parkLat, parkLng);
        tapStart();
        // intervalSubscription is set once the walk's start has been accepted; walking before that
        // would report positions for no walk.
        waitFor("the walk to start on the server", () -> a.intervalSubscription != null);
        // A one-element array, because the lambda can only capture effectively final locals but
        // has to hand the overlay it found back to the test.
        PlaceRedFrameLayout[] overlay = new PlaceRedFrameLayout[1];
        walkUntil("the place red", 0, 0, () -> {
            // Of all the PlaceRedFrameLayout children of the map layout, the last one is kept.
            for (int i = 0; i < a.mapviewLayout.getChildCount(); i++) {
                if (a.mapviewLayout.getChildAt(i) instanceof PlaceRedFrameLayout) {
                    overlay[0] = (PlaceRedFrameLayout) a.mapviewLayout.getChildAt(i);
                }
            }
            return overlay[0] != null;
        });
        // The only park here is this one, so the first red listed is its red.
        Red red = api.getReds().toBlocking().first().getData().getReds().get(0);
        assertEquals(red.getDescription(), text(overlay[0], R.id.red_bag_view_des));
        // anitv_fruont shows the yuan part of the amount.
        assertEquals(red.getMoney().split("\\.")[0], text(overlay[0], R.id.anitv_fruont));
        claim(overlay[0], R.id.money_bag_fm_main, red);
    }

    /** An overlay on a plain FrameLayout, as MainActivity adds them, showing its red. */
    private FrameLayout host() {
        // A bare Activity, set up so the host FrameLayout sits in a real window, the same way
        // MainActivity's map layout does.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout host = new FrameLayout(activity);
        activity.setContentView(host);
        return host;
    }

    @Test
    public void establishAndMeetRedOverlaysAreClaimedOnceAndLeave() {
        List<Red> reds = RedJobsTest.userWithTwoReds("13300002002", 27.90);
        FrameLayout host = host();
        // One scale object is shared by every overlay built in this test.
        ScreenAdapter scale = new ScreenAdapter(1080, 1920, 3f);

        RedIntCreatPlace establish = new RedIntCreatPlace(host.getContext(), scale, true);
        establish.setRed(reds.get(0));
        host.addView(establish);
        establish.setDescription(reds.get(0).getDescription());
        establish.setMoney(reds.get(0).getMoney());
        establish.playEntranceAnimation();
        claim(establish, R.id.money_bag_fm_main, reds.get(0));

        MeetRedFrameLayout meet = new MeetRedFrameLayout(host.getContext(), scale, true);
        meet.setRed(reds.get(1));
        host.addView(meet);
        meet.setDescription(reds.get(1).getDescription());
        meet.setMeetHead("");
        meet.setMoney(reds.get(1).getMoney());
        meet.playEntranceAnimation();
        assertEquals(reds.get(1).getDescription(), text(meet, R.id.red_bag_view_des));
        // The meet overlay is claimed by hand, not through claim(), and only its cent part is
        // compared.
        tap(meet.findViewById(R.id.money_bag_fm_main));
        waitFor("the meet claim and the overlay gone", () -> money.got.size() == 1 && meet.getParent() == null);
        assertEquals(reds.get(1).getMoney().split("\\.")[1], money.got.get(0).cent);
        assertTrue(opened(reds.get(1)));
    }

    /** A red already opened elsewhere: the server refuses the claim, so no money is posted. */
    @Test
    public void refusedClaimsPostNoMoney() {
        List<Red> reds = RedJobsTest.userWithTwoReds("13300002004", 27.70);
        // The first red is opened on the server before either overlay claims it, so both claims
        // are refused.
        api.openRed(reds.get(0).getId()).toBlocking().first();
        FrameLayout host = host();
        ScreenAdapter scale = new ScreenAdapter(1080, 1920, 3f);

        RedIntCreatPlace establish = new RedIntCreatPlace(host.getContext(), scale, true);
        establish.setRed(reds.get(0));
        host.addView(establish);
        establish.setMoney(reds.get(0).getMoney());
        tap(establish.findViewById(R.id.money_bag_fm_main));
        // A refused overlay still removes itself from its host.
        waitFor("the establish overlay gone", () -> establish.getParent() == null);

        PlaceRedFrameLayout place = new PlaceRedFrameLayout(host.getContext(), scale, true);
        place.setRed(reds.get(0));
        host.addView(place);
        place.setMoney(reds.get(0).getMoney());
        tap(place.findViewById(R.id.money_bag_fm_main));
        waitFor("the place overlay gone", () -> place.getParent() == null);
        // Neither refusal posted a money event.
        assertTrue(money.got.isEmpty());
    }

    @Test
    public void shareRedOverlayRollsItsAmountAndIsClaimedOnce() {
        List<Red> reds = RedJobsTest.userWithTwoReds("13300002003", 27.80);
        FrameLayout host = host();
        SharRedFrameLayout share = new SharRedFrameLayout(host.getContext(), new ScreenAdapter(1080, 1920, 3f), true);
        share.setRed(reds.get(0));
        host.addView(share);
        share.setDescription(reds.get(0).getDescription());
        share.setMoney(reds.get(0).getMoney());
        // The animations roll the amount, and the cent part is already shown in anitv_behind once
        // startAnimations returns.
        share.startAnimations();
        assertEquals(reds.get(0).getMoney().split("\\.")[1], text(share, R.id.anitv_behind));
        // The share overlay takes its tap on red_bag_view_iv_bag, not on money_bag_fm_main like
        // the others.
        claim(share, R.id.red_bag_view_iv_bag, reds.get(0));
        assertNull(share.getParent());
    }
}
