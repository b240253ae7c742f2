/*
 * Robolectric tests of the walk history screen, TrackActivity, against TestServer. The static walk
 * helper records a complete walk through the API, and the replay tests reuse it. The first test
 * makes two walks today. It then checks a single month group, open, with two rows labelled by day,
 * and that clicking the first row starts TrackDetilActivity for the newest walk with its id, day
 * and month extras. The second test signs in a user without walks and expects an empty list and a
 * visible notice.
 */
package com.sylerix.staffy.walkthedog.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.sylerix.staffy.walkthedog.R;
import com.sylerix.staffy.walkthedog.TestServer;
import com.sylerix.staffy.walkthedog.model.Login;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Walk history: v1/walks grouped by month, every group open, a row opens its replay; empty shows the notice. */
@RunWith(RobolectricTestRunner.class)
public class WalkHistoryJobsTest {

    @Before
    public void setUp() {
        TestServer.get();
        TestServer.freshBus();
    }

    /** Adds a dog and walks the user's first dog through the given lat/long pairs; returns the walk id. */
    static String walk(Login login, double... latLngs) throws Exception {
        // latLngs holds lat, long pairs: the first pair starts the walk and each later pair posts
        // one v1/walk point. An odd count fails on latLngs[i + 1].
        String user = login.getUser().getId(), token = login.getToken();
        TestServer.postAs(user, token, "v1/dogcreate", "nick", "Bobo", "dogBreedFCI", "111", "bornAt", "2015-3-8");
        // dogIdStr is sent empty, and the walk is for the user's first dog, as the doc comment
        // states.
        TestServer.postAs(user, token, "v1/walkstart", "lat", "" + latLngs[0], "long", "" + latLngs[1], "dogIdStr", "");
        for (int i = 2; i < latLngs.length; i += 2) {
            TestServer.postAs(user, token, "v1/walk", "lat", "" + latLngs[i], "long", "" + latLngs[i + 1]);
        }
        // The server ends walks of any length and time while these are 0.
        System.setProperty("server.minWalkMeters", "0");
        System.setProperty("server.minWalkSeconds", "0");
        String end;
        // The finally block clears both minimums even when v1/walkend throws, so they never carry
        // over into other tests.
        try {
            end = TestServer.postAs(user, token, "v1/walkend");
        } finally {
            System.clearProperty("server.minWalkMeters");
            System.clearProperty("server.minWalkSeconds");
        }
        // The regex takes the digits of the id inside "walk":{"id":"…", so a reply with
        // "walk":{"id":"42" gives "42". When nothing matches, assertTrue fails the test.
        Matcher m = Pattern.compile("\"walk\":\\{\"id\":\"(\\d+)\"").matcher(end);
        assertTrue(m.find());
        return m.group(1);
    }

    @Test
    public void walksAreGroupedByMonthAndARowOpensItsReplay() throws Exception {
        Login login = TestServer.signIn("13400000001");
        walk(login, 29.87, 119.43, 29.871, 119.43);
        // Both walks are made today, so they fall into one month group; only the second walk's id
        // is kept for the row check.
        String second = walk(login, 29.87, 119.43, 29.872, 119.431);
        ActivityController<TrackActivity> controller = Robolectric.buildActivity(TrackActivity.class).setup();
        final TrackActivity activity = controller.get();
        final ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.expandlist);
        TestServer.waitFor("walks", () -> list.getExpandableListAdapter() != null);

        Date now = new Date();
        // Month and day are formatted from today's date with Locale.CHINA to match the screen's
        // group title and row label.
        String month = new SimpleDateFormat("yyyy年MM月", Locale.CHINA).format(now);
        String day = new SimpleDateFormat("dd日", Locale.CHINA).format(now);
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
        assertEquals(month, activity.groupEntities.get(0).getGroupName());
        assertEquals(2, activity.groupEntities.get(0).getChildList().size());
        assertTrue(list.isGroupExpanded(0));
        assertEquals(View.GONE, activity.findViewById(R.id.track_notice).getVisibility());
        // getChildView with a null convertView builds a fresh row for group 0, child 0.
        View row = list.getExpandableListAdapter().getChildView(0, 0, false, null, list);
        assertEquals(day, ((TextView) row.findViewById(R.id.tv_chilid_date)).getText().toString());

        // Newest first: the first row is the second walk.
        TestServer.pastClickGuard();
        // With group 0 expanded, flat position 0 is the group header and position 1 is its first
        // child.
        list.performItemClick(row, 1, 0);
        Intent replay = shadowOf(activity).getNextStartedActivity();
        assertEquals(TrackDetilActivity.class.getName(), replay.getComponent().getClassName());
        // The replay intent carries the walk id, the row's day and the group's month under
        // TrackDetilActivity's extra keys.
        assertEquals(second, replay.getStringExtra(TrackDetilActivity.TRACK_ID_EXTRA));
        assertEquals(day, replay.getStringExtra(TrackDetilActivity.TRACK_DAY_EXTRA));
        assertEquals(month, replay.getStringExtra(TrackDetilActivity.TRACK_YEAR_EXTRA));

        activity.findViewById(R.id.finish_ll_back).performClick();
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
    }

    @Test
    public void noWalksShowsTheNotice() {
        // This number is used only here, so the account has no walks and v1/walks returns no
        // groups.
        TestServer.signIn("13400000002");
        ActivityController<TrackActivity> controller = Robolectric.buildActivity(TrackActivity.class).setup();
        final TrackActivity activity = controller.get();
        final ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.expandlist);
        TestServer.waitFor("walks", () -> list.getExpandableListAdapter() != null);
        assertEquals(0, list.getExpandableListAdapter().getGroupCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.track_notice).getVisibility());
        controller.pause().stop().destroy();
    }
}
