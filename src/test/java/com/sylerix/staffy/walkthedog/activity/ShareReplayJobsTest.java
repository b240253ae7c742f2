/*
 * Robolectric tests of sharing from the replay screen, TrackDetilActivity, for a walk made through
 * the server API. The share helper taps the tagged share button and advances the main looper. The
 * first share of a walk whose red is untaken shows the success toast and adds a share red. The
 * second share starts ShareActivity with a non-empty picture file. A walk whose share callback was
 * already posted hides the red hint and gives no red. After each share, the screenshot view must
 * be detached, the finish views must still be present and the share button must stay visible.
 */
package com.sylerix.staffy.walkthedog.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.sylerix.staffy.walkthedog.R;
import com.sylerix.staffy.walkthedog.TestServer;
import com.sylerix.staffy.walkthedog.model.Login;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sharing a replay: screenshot, share panel, WeChat Moments, v1/sharecallback and its red; a second share opens ShareActivity. */
@RunWith(RobolectricTestRunner.class)
public class ShareReplayJobsTest {

    @Before
    public void setUp() {
        TestServer.get();
        TestServer.freshBus();
    }

    /**
     * Advancing the main looper 200 ms of scheduled time runs the work the tap posted, so the
     * results can be checked right after this returns.
     */
    private static void share(TrackDetilActivity activity) throws Exception {
        TestServer.tap(activity.findViewById(R.id.containerLayout).findViewWithTag("shar_bag"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    @Test
    public void shareSendsTheImageThenTheShareRedAndASecondShareOpensShareActivity() throws Exception {
        // Reuses WalkHistoryJobsTest.walk to make a finished walk with two points, then opens its
        // replay through WalkReplayJobsTest.openReplay.
        String id = WalkHistoryJobsTest.walk(TestServer.signIn("13400000021"), 29.87, 119.43, 29.871, 119.43);
        ActivityController<TrackDetilActivity> controller = WalkReplayJobsTest.openReplay(id);
        final TrackDetilActivity activity = controller.get();
        View shareButton = activity.findViewById(R.id.containerLayout).findViewWithTag("shar_bag");

        share(activity);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        // The share red is added later than the toast, so its layout is waited for.
        TestServer.waitFor("share red", () -> activity.shareRedLayout != null);
        assertNotNull(activity.shareRedLayout.getParent());
        assertEquals(View.GONE, activity.findViewById(R.id.finish_top_tv_share_red).getVisibility());
        // The screenshot view must be removed once captured, while the finish time view is still
        // found, so the page is back in its normal layout.
        assertNull(activity.screenShotView.getParent());
        assertNotNull(activity.findViewById(R.id.finish_tv_time));
        assertEquals(View.VISIBLE, activity.closeLayout.getVisibility());
        assertEquals(View.VISIBLE, shareButton.getVisibility());

        share(activity);
        // The second share records a ShareActivity start whose picture file holds data.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(new File(next.getStringExtra("pic")).length() > 0);
        assertNull(activity.screenShotView.getParent());
        assertNotNull(activity.findViewById(R.id.finish_tv_time));
        assertEquals(View.VISIBLE, shareButton.getVisibility());
        controller.pause().stop().destroy();
    }

    @Test
    public void aWalkWithItsShareRedTakenSharesWithoutHintOrRedAndGetsItsPanelBack() throws Exception {
        Login login = TestServer.signIn("13400000022");
        String id = WalkHistoryJobsTest.walk(login, 29.87, 119.43, 29.871, 119.43);
        // Posting v1/sharecallback for the walk before the replay opens marks its share red as
        // taken.
        TestServer.postAs(login.getUser().getId(), login.getToken(), "v1/sharecallback", "walkId", id);
        ActivityController<TrackDetilActivity> controller = WalkReplayJobsTest.openReplay(id);
        TrackDetilActivity activity = controller.get();
        assertEquals(View.GONE, activity.findViewById(R.id.finish_top_tv_share_red).getVisibility());

        share(activity);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        // A full second is idled so that any share red that might still be added would appear
        // before it is checked to be null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(activity.shareRedLayout);
        assertNull(activity.screenShotView.getParent());
        assertNotNull(activity.findViewById(R.id.finish_tv_time));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.containerLayout).findViewWithTag("shar_bag").getVisibility());
        controller.pause().stop().destroy();
    }
}
