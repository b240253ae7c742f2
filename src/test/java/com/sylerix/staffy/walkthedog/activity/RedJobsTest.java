/*
 * Robolectric tests for the red packet list (RedListActivity) and the place/meet red screen
 * (PlaceRedActivity). Each test fetches the server, makes the bus fresh and registers Money, which
 * records the CancelWalkEvent each opened bag posts. Screens are started through start(), so
 * tearDown can destroy every one of them. userWithTwoReds sets up the server state: a user with a
 * dog, two auto-approved parks, and a walk that passes both, which leaves two unopened reds. The
 * tests then tap bags one by one and check the posted yuan and cent, the counters, and that the
 * screen closes once no bag is left.
 */
package com.sylerix.staffy.walkthedog.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylerix.staffy.walkthedog.R;
import com.sylerix.staffy.walkthedog.TestServer;
import com.sylerix.staffy.walkthedog.customview.RedBagFrameLayout;
import com.sylerix.staffy.walkthedog.model.BaseModel.Dog;
import com.sylerix.staffy.walkthedog.model.BaseModel.MeetRed;
import com.sylerix.staffy.walkthedog.model.BaseModel.PlaceRed;
import com.sylerix.staffy.walkthedog.model.BaseModel.Red;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.network.ApiService;
import app.network.ApiServiceHolder;
import de.greenrobot.event.EventBus;
import events.CancelWalkEvent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The red packet list and the place/meet red screen. */
@RunWith(RobolectricTestRunner.class)
public class RedJobsTest {
    /**
     * Every controller started in a test, kept so tearDown can take each one through pause, stop
     * and destroy.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();
    private final Money money = new Money();

    /** Receives the money event the red screens and overlays post. */
    public static class Money {
        /**
         * Events in the order they were posted; index 0 is the first bag opened.
         */
        public final List<CancelWalkEvent> got = new ArrayList<>();

        public void onEvent(CancelWalkEvent event) {
            got.add(event);
        }
    }

    @Before
    public void setUp() {
        TestServer.get();
        TestServer.freshBus();
        EventBus.getDefault().register(money);
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : started) {
            c.pause().stop().destroy();
        }
    }

    private <T extends android.app.Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the new screen through create, start and resume. The controller is
        // recorded before it is returned.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        started.add(c);
        return c.get();
    }

    /** A new user with a dog whose walk passed two parks of its own: two unopened place reds. */
    static List<Red> userWithTwoReds(String mobile, double lat) {
        TestServer.signInWithDog(mobile);
        ApiService api = ApiServiceHolder.getInstance();
        // The property is set only for the two createPlace calls, and finally clears it even if a
        // call throws, so no later call in this JVM sees it.
        System.setProperty("server.autoApprove", "true");
        try {
            // Two parks at the same longitude, 0.01 degrees of latitude apart; for lat 30.60 they
            // sit at 30.60 and 30.61.
            for (int i = 0; i < 2; i++) {
                api.createPlace("25", "" + (lat + i * 0.01), "104.06", "1", "7", "00:00", "23:59", "公园" + i)
                        .toBlocking().first();
            }
        } finally {
            System.clearProperty("server.autoApprove");
        }
        // The walk starts at the first park, reports a position at each park in turn, and is then
        // force-ended. The reds listed after that are returned in the server's order.
        api.startWalk("", "" + lat, "104.06").toBlocking().first();
        api.getWalkingData("" + lat, "104.06").toBlocking().first();
        api.getWalkingData("" + (lat + 0.01), "104.06").toBlocking().first();
        api.forceEndWalk().toBlocking().first();
        return api.getReds().toBlocking().first().getData().getReds();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static RedListActivity openList(RedListActivity r) {
        // Every caller expects exactly the two reds from userWithTwoReds, so the wait ends when
        // the screen counts two.
        TestServer.waitOnClock("the bags", () -> r.redCount == 2);
        return r;
    }

    @Test
    public void redListFromTheBadgeOpensTheTopBagsOneByOneThenCloses() {
        List<Red> reds = userWithTwoReds("13300001001", 30.60);
        ActivityController<MainActivity> home = HomeMapSteps.openMap();
        started.add(home);
        MainActivity a = home.get();
        // The home badge has to show 2 before its tap can open a list holding both reds.
        TestServer.waitOnClock("the red badge", () -> "2".equals(text(a.getWindow().getDecorView(), R.id.tv_red_num)));
        a.findViewById(R.id.iv_red).performClick();
        // The intent the badge tap started is turned into a real RedListActivity.
        RedListActivity r = openList(start(RedListActivity.class, shadowOf(a).getNextStartedActivity()));
        // The bag's width is 650 dp, converted with the screen's own dpToPx.
        assertEquals(r.dpToPx(650), r.findViewById(R.id.money_bag_iv_bag).getLayoutParams().width);
        // The list's top bag is layout 1, and it shows the second red the server returned.
        assertEquals(reds.get(1).getDescription(), text(r.redLayouts.get(1), R.id.red_bag_view_des));
        assertEquals("2", text(r.getWindow().getDecorView(), R.id.red_notic_count));

        TestServer.tap(r.findViewById(R.id.money_bag_iv_bag));
        TestServer.waitOnClock("the top bag opened", () -> money.got.size() == 1 && r.redCount == 1);
        // Money is "yuan.cent"; for example "1.05" gives yuan "1" and cent "05". The dot is
        // escaped because split takes a regex, and a bare "." would match every character.
        String[] top = reds.get(1).getMoney().split("\\.");
        assertEquals(top[0], money.got.get(0).yuan);
        assertEquals(top[1], money.got.get(0).cent);
        // The coins come from a thread of their own, on real time.
        TestServer.waitFor("the coins", () -> ((ViewGroup) r.findViewById(R.id.fm_money_fly)).getChildCount() > 0);
        // Once the top bag is gone, the bag beneath it, layout 0, is visible.
        assertEquals(View.VISIBLE, r.redLayouts.get(0).getVisibility());
        assertEquals("1", text(r.getWindow().getDecorView(), R.id.red_notic_count));

        TestServer.tap(r.findViewById(R.id.money_bag_iv_bag));
        // Opening the last bag both posts the second event and finishes the list.
        TestServer.waitOnClock("the last bag opened and the list closed", () -> money.got.size() == 2 && r.isFinishing());
        // Each bag sends its 15 coins from a thread of its own: the test ends once all have come,
        // so that none lands in the next test.
        TestServer.waitFor("all the coins", () -> ((ViewGroup) r.findViewById(R.id.fm_money_fly)).getChildCount() == 30);
        // The server no longer lists any unopened red for this user.
        assertTrue(ApiServiceHolder.getInstance().getReds().toBlocking().first().getData().getReds().isEmpty());
    }

    @Test
    public void aRedTheServerRefusesToastsAndLeavesWithTheEvent() {
        List<Red> reds = userWithTwoReds("13300001002", 30.70);
        // Started directly with a message count of 0, not through the home badge.
        RedListActivity r = openList(start(RedListActivity.class, new Intent().putExtra("Msgcnt", 0)));
        // The top red is opened on the server first, so the screen's own claim for it is refused.
        ApiServiceHolder.getInstance().openRed(reds.get(1).getId()).toBlocking().first();
        TestServer.tap(r.findViewById(R.id.money_bag_iv_bag));
        TestServer.waitOnClock("the refusal", () -> "红包不存在或已领取".equals(ShadowToast.getTextOfLatestToast()));
        // Even on a refusal the screen leaves and posts exactly one event.
        assertTrue(r.isFinishing());
        assertEquals(1, money.got.size());
    }

    /**
     * Counts only the RedBagFrameLayout children directly inside money_bag_fm_main, which are the
     * bags still shown.
     */
    private static int bags(PlaceRedActivity p) {
        int count = 0;
        ViewGroup frame = (ViewGroup) p.findViewById(R.id.money_bag_fm_main);
        for (int i = 0; i < frame.getChildCount(); i++) {
            count += frame.getChildAt(i) instanceof RedBagFrameLayout ? 1 : 0;
        }
        return count;
    }

    @Test
    public void placeRedScreenShowsThePlaceBagOverTheMeetBagAndClosesWhenNoneIsLeft() {
        TestServer.signInWithDog("13300001003");
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).create();
        started.add(home);
        MainActivity a = home.get();
        PlaceRed place = new PlaceRed();
        place.setId("");
        place.setDescription("进入遛狗点获得红包");
        place.setMoney("0.88");
        // With no meet red, only the place bag is shown.
        a.openRedDetail(null, place);
        PlaceRedActivity onlyPlace = start(PlaceRedActivity.class, shadowOf(a).getNextStartedActivity());
        assertEquals(1, bags(onlyPlace));
        // Opening the sole bag leaves none, so the screen closes.
        onlyPlace.findViewById(R.id.money_bag_iv_bag).performClick();
        TestServer.waitOnClock("closed with no bag left", onlyPlace::isFinishing);

        MeetRed meet = new MeetRed();
        meet.setId("7");
        meet.setDescription("偶遇狗狗获得红包");
        meet.setMoney("1.05");
        Dog dog = new Dog();
        dog.setAvatar("");
        meet.setMeetDogs(new ArrayList<>(java.util.Collections.singletonList(dog)));
        // With both reds given, the place bag is laid over the meet bag, which gives two bags.
        a.openRedDetail(meet, place);
        PlaceRedActivity both = start(PlaceRedActivity.class, shadowOf(a).getNextStartedActivity());
        assertEquals(2, bags(both));
        // The first tap removes the place bag and leaves the meet bag.
        both.findViewById(R.id.money_bag_iv_bag).performClick();
        assertEquals(1, bags(both));
        ViewGroup frame = (ViewGroup) both.findViewById(R.id.money_bag_fm_main);
        View meetBag = null;
        // Keeps the last RedBagFrameLayout child, which is the meet bag still in the frame.
        for (int i = 0; i < frame.getChildCount(); i++) {
            meetBag = frame.getChildAt(i) instanceof RedBagFrameLayout ? frame.getChildAt(i) : meetBag;
        }
        assertEquals(View.VISIBLE, meetBag.getVisibility());
        assertEquals("偶遇狗狗获得红包", text(meetBag, R.id.red_bag_view_des));
        // Opening the meet bag empties the frame, and the screen closes.
        both.findViewById(R.id.money_bag_iv_bag).performClick();
        TestServer.waitOnClock("closed with no bag left", both::isFinishing);
    }
}
