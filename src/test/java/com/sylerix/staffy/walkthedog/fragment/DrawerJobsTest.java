/*
 * Tests the left drawer menu hosted by MainActivity. setUp signs in a new user, creates one dog,
 * launches the activity, takes the menu fragment's view, and waits until the usercenter reply has
 * put the dog's nick into vip_view. The first test opens the drawer from the head icon, checks the
 * profile rows filled from the server and the prefs, then posts UpdateDataEvent and
 * NoticeCountEvent on the default EventBus and checks that the menu follows them. The second test
 * taps every row in turn within one activity and reads the intent each tap started.
 */
package com.sylerix.staffy.walkthedog.fragment;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.sylerix.staffy.walkthedog.R;
import com.sylerix.staffy.walkthedog.TestServer;
import com.sylerix.staffy.walkthedog.activity.DogChangeActivity;
import com.sylerix.staffy.walkthedog.activity.MainActivity;
import com.sylerix.staffy.walkthedog.activity.MoneyBagIntroActivity;
import com.sylerix.staffy.walkthedog.activity.MsgActivity;
import com.sylerix.staffy.walkthedog.activity.PersonalChangeActivity;
import com.sylerix.staffy.walkthedog.activity.SettingActivity;
import com.sylerix.staffy.walkthedog.activity.ShopVActivity;
import com.sylerix.staffy.walkthedog.activity.TrackActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import app.network.ApiServiceHolder;
import de.greenrobot.event.EventBus;
import events.NoticeCountEvent;
import events.UpdateDataEvent;
import app.utils.PrefsUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The drawer menu as MainActivity hosts it: what it shows from the prefs and where its rows lead. */
@RunWith(RobolectricTestRunner.class)
public class DrawerJobsTest {
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    /**
     * The fragment's root view, looked up once in setUp; text reads every row through it.
     */
    private View menu;

    @Before
    public void setUp() {
        TestServer.get();
        TestServer.freshBus();
        TestServer.signIn("13900000030");
        // The dog is created before the activity is built, so the first usercenter reply already
        // includes it.
        ApiServiceHolder.getInstance().createDog("花花", "F", "", "111", "2016-05-01").toBlocking().first();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        menu = main.getSupportFragmentManager().findFragmentById(R.id.id_left_menu).getView();
        // Every test starts after the usercenter reply has filled vip_view with the dog's nick.
        TestServer.waitFor("v1/usercenter", () -> text(R.id.vip_view).equals("花花"));
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    /**
     * Expects the id to be a TextView inside menu; an id that is not there throws a
     * NullPointerException.
     */
    private String text(int id) {
        return ((TextView) menu.findViewById(id)).getText().toString();
    }

    @Test
    public void headOpensTheDrawerShowingTheProfileAndItFollowsItsEvents() {
        main.findViewById(R.id.location_iv_head).performClick();
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.id_drawerLayout);
        // Robolectric draws no frames, so the slide is driven by hand: up to 40 rounds (2 s in
        // all) of 50 ms of looper time plus computeScroll, stopping as soon as the drawer reports
        // open.
        for (int frame = 0; frame < 40 && !drawer.isDrawerOpen(Gravity.LEFT); frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            drawer.computeScroll(); // as each drawn frame does
        }
        assertTrue(drawer.isDrawerOpen(Gravity.LEFT));
        assertEquals("用户0030", text(R.id.person_tv_name));
        // The row's own text is the failure message, so a failed check shows what the row held.
        assertTrue(text(R.id.person_tv_dog_info), text(R.id.person_tv_dog_info).startsWith("金毛寻回犬 ,母 ,"));
        // A new user has walked no distance and has no money, so both rows show zero.
        assertEquals("0米", text(R.id.person_tv_dis_cnt));
        assertEquals("0.00", text(R.id.id_money));
        assertEquals(View.VISIBLE, menu.findViewById(R.id.person_iv_msg_top).getVisibility());
        assertTrue(((ShimmerFrameLayout) menu.findViewById(R.id.shimmer_view_container)).isAnimationStarted());

        // The nick changes only in the prefs; UpdateDataEvent makes the menu reload it, and
        // NoticeCountEvent with 0 hides the red message dot that was visible until now.
        PrefsUtil.putString(main, "dog_nick", "小花");
        EventBus.getDefault().post(new UpdateDataEvent(true));
        EventBus.getDefault().post(new NoticeCountEvent("0"));
        // The checks follow the posts with no waiting, so the menu's handlers must run on the
        // posting thread.
        assertEquals("小花", text(R.id.vip_view));
        assertEquals(View.GONE, menu.findViewById(R.id.person_iv_msg_top).getVisibility());
    }

    @Test
    public void eachRowOpensItsScreen() {
        // rows and screens are parallel arrays: the row at index i must open screens[i], so four
        // rows lead to DogChangeActivity and two to MoneyBagIntroActivity.
        int[] rows = {R.id.person_ll_money, R.id.money_bag_detil, R.id.person_rl_title, R.id.person_ci_dog_head,
                R.id.vip_view, R.id.person_tv_dog_info, R.id.person_fm_change, R.id.person_track_bt,
                R.id.person_fm_bt_msg, R.id.person_fm_bt_shop, R.id.person_fm_bt_setting};
        Class<?>[] screens = {MoneyBagIntroActivity.class, MoneyBagIntroActivity.class, PersonalChangeActivity.class,
                DogChangeActivity.class, DogChangeActivity.class, DogChangeActivity.class, DogChangeActivity.class,
                TrackActivity.class, MsgActivity.class, ShopVActivity.class, SettingActivity.class};
        for (int i = 0; i < rows.length; i++) {
            TestServer.tap(menu.findViewById(rows[i]));
            // getNextStartedActivity removes the intent it returns, so each check sees only the
            // intent from its own tap.
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            // The shop row is the only one with an extra, the balance, which must match the money
            // row's 0.00.
            if (screens[i] == ShopVActivity.class) {
                assertEquals("0.00", next.getStringExtra("shop_money"));
            }
        }
    }
}
