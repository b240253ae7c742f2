/*
 * Robolectric test of sharing from the finish page of a walk on the home map, built on
 * WalkScreenTestBase. A signed-in user with a dog walks until a track exists and finishes. The
 * test then taps the tagged share button. The first share shows the success toast and a share red
 * popup, which is claimed by tapping it. The server's red count checks the claim. The second share
 * starts ShareActivity with a screenshot file instead, and the finish page stays attached to the
 * map layout.
 */
package com.sylerix.staffy.walkthedog.activity;

import android.content.Intent;
import android.view.View;

import com.sylerix.staffy.walkthedog.R;
import com.sylerix.staffy.walkthedog.TestServer;
import com.sylerix.staffy.walkthedog.customview.SharRedFrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static com.sylerix.staffy.walkthedog.TestServer.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 11: share a finished walk, get its share red and claim it; a second share goes to ShareActivity. */
@RunWith(RobolectricTestRunner.class)
public class ShareJobsTest extends WalkScreenTestBase {

    /**
     * Looks among the map layout's children for a SharRedFrameLayout other than sharRedLayout, the
     * walk red already shown on the finish page. It returns null until the share red is added, so
     * it can be polled as a wait condition.
     */
    private SharRedFrameLayout shareRedPopup() {
        for (int i = 0; i < a.mapviewLayout.getChildCount(); i++) {
            View child = a.mapviewLayout.getChildAt(i);
            if (child instanceof SharRedFrameLayout && child != a.sharRedLayout) {
                return (SharRedFrameLayout) child;
            }
        }
        return null;
    }

    private int reds() {
        // The count comes straight from the server through a blocking call, not from the screen.
        return api.getReds().toBlocking().first().getData().getReds().size();
    }

    @Test
    public void shareTheFinishedWalkGetsItsRedAndASecondShareOpensTheSharePanelWithThePicture() {
        // With both minimums at 0, the server accepts ending even this short walk.
        System.setProperty("server.minWalkMeters", "0");
        System.setProperty("server.minWalkSeconds", "0");
        TestServer.signInWithDog("13600000111");
        open(36.0811, 120.3826);
        startWalking();
        walkUntil("a track", () -> !a.routeLines.isEmpty());
        tapFinishTwice();
        waitFor("the finish page and its walk red", () -> a.sharRedLayout != null);
        // The share button is found by its "shar_bag" tag, and the same view is tapped for both
        // shares.
        View share = a.finishTopView.findViewWithTag("shar_bag");

        tap(share);
        waitFor("the share red", () -> shareRedPopup() != null);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, share.getVisibility());
        assertEquals(View.GONE, a.finishTopView.findViewById(R.id.finish_top_tv_share_red).getVisibility());
        assertSame(a.mapviewLayout, a.finishBottomView.getParent());
        // The count is taken before the claim, so a claim shows up as exactly one fewer red.
        int before = reds();
        tap(shareRedPopup().findViewById(R.id.red_bag_view_iv_bag));
        waitFor("the share red claimed", () -> reds() == before - 1);

        // After its red is claimed, sharing again opens ShareActivity rather than a second red.
        tap(share);
        waitFor("the share panel", () -> shadowOf(a).peekNextStartedActivity() != null);
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(new File(intent.getStringExtra("pic")).isFile());
        assertSame(a.mapviewLayout, a.finishBottomView.getParent());
        assertEquals(View.VISIBLE, share.getVisibility());
        // The screenshot view is detached again once the picture is taken.
        assertNull(a.screenshotView.getParent());
    }
}
