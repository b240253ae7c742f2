/*
 * Robolectric tests of the walk jobs on the home map, built on WalkScreenTestBase and TestServer.
 * They cover starting a walk, resuming or force-ending a walk left open on the server, entering
 * and leaving a park with its reds, ending a walk with the finish page, a dog added without a
 * photo, and an end refused as too short. Tests drive the screen through open, startWalking,
 * walkUntil and tapFinishTwice. They compare what field `a` shows with what the server reports
 * through `api`. System properties shape the server's end rules, and the finish and open-walk
 * dialogs are found by the "finish_notice" fragment tag.
 */
package com.sylerix.staffy.walkthedog.activity;

import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.sylerix.staffy.walkthedog.R;
import com.sylerix.staffy.walkthedog.TestServer;
import com.sylerix.staffy.walkthedog.customview.MeetRedFrameLayout;
import com.sylerix.staffy.walkthedog.customview.PlaceRedFrameLayout;
import com.sylerix.staffy.walkthedog.model.BaseModel.Red;
import com.sylerix.staffy.walkthedog.service.StepCounterService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.dialog.DrawBeforeDialog;
import app.dialog.FinishWalkDialog;
import app.utils.PrefsUtil;

import static com.sylerix.staffy.walkthedog.TestServer.later;
import static com.sylerix.staffy.walkthedog.TestServer.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * Jobs 7-10 of the home map: start a walk, walk through a park with its reds, end the walk and
 * leave the finish page, and resume a walk left open on the server; all of it with a dog added
 * without a photo too.
 */
@RunWith(RobolectricTestRunner.class)
public class WalkJobsTest extends WalkScreenTestBase {

    /**
     * Reads the text of a TextView found by id under the given parent view.
     */
    private String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private boolean walkingOnServer() {
        // True only when the server's isWalking value equals "A"; every call asks the server
        // again.
        return "A".equals(api.initApp("1", "A").toBlocking().first().getData().getIsWalking());
    }

    @Test
    public void startWalkCountsStepsUploadsAndDrawsTheTrackUnderTheMovingMarker() {
        TestServer.signInWithDog("13600000101");
        open(36.0671, 120.3826);
        startWalking();
        assertTrue(StepCounterService.running);
        // The starting position is kept so that the marker's latitude can be seen to grow as the
        // walk moves north.
        LatLng start = a.myMarker.getPosition();
        walkUntil("a track segment under the moving marker", () -> !a.routeLines.isEmpty()
                && a.myMarker.getPosition().latitude > start.latitude);
        // The length label must end in the metre unit and must no longer show zero.
        assertTrue(a.walkingView.getLength().endsWith("米"));
        assertNotEquals("0.00米", a.walkingView.getLength());
        assertNotEquals("00:00:00", a.walkingView.getTime());
    }

    /** A walk left open on the server, about 55 m long, then the map opened where it stopped. */
    private void openWithWalkLeftOpen(String mobile, double atLat, double atLng) throws Exception {
        TestServer.signInWithDog(mobile);
        // The walk starts 0.0005° of latitude south of the opening point, so the distance is
        // 0.0005 × about 111 km ≈ 55.6 m, which assertResumed expects as "55.".
        api.startWalk("", "" + (atLat - 0.0005), "" + atLng).toBlocking().first();
        api.getWalkingData("" + atLat, "" + atLng).toBlocking().first();
        // The real-time sleep of 1100 ms makes the open walk last over a second, so its time can
        // no longer read 00:00:00.
        Thread.sleep(1100);
        open(atLat, atLng);
    }

    private AlertDialog tapStartIntoTheAlreadyWalkingDialog() {
        tapStart();
        // Tapping start while the server has a walk open brings an AlertDialog instead of starting
        // a new walk.
        waitFor("the already-walking dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private void assertResumed() {
        // intervalSubscription is set only once the timer is running again, so the checks after it
        // see the resumed state.
        waitFor("the walk to resume", () -> a.intervalSubscription != null);
        assertTrue(a.walking);
        assertSame(a.mapviewLayout, a.walkingView.getParent());
        assertTrue(a.walkingView.getLength().startsWith("55."));
        assertNotEquals("00:00:00", a.walkingView.getTime());
        assertTrue(walkingOnServer());
    }

    @Test
    public void startWithAWalkOpenOnTheServerContinuesIt() throws Exception {
        openWithWalkLeftOpen("13600000102", 36.0691, 120.3826);
        // The positive button continues the walk that is open on the server.
        tapStartIntoTheAlreadyWalkingDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertResumed();
    }

    @Test
    public void startWithAWalkOpenOnTheServerCanForceEndItAndStartAgain() throws Exception {
        openWithWalkLeftOpen("13600000103", 36.0711, 120.3826);
        View oldStart = a.startButton;
        // The negative button force-ends the open walk. Afterwards a new start button replaces the
        // old view, so the old reference is compared by identity.
        tapStartIntoTheAlreadyWalkingDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor("the force-end", () -> "成功结束遛狗".equals(ShadowToast.getTextOfLatestToast()));
        assertNotSame(oldStart, a.startButton);
        assertFalse(walkingOnServer());
        startWalking();
        assertTrue(walkingOnServer());
    }

    @Test
    public void parkEnteredAndLeftWithBannerZoomRedsAndWalkingMoney() {
        double parkLat = 36.1000;
        double parkLng = 120.3826;
        // Another walker, who also made the park, stands in it.
        System.setProperty("server.autoApprove", "true");
        TestServer.signInWithDog("13600000104");
        // The first user creates the park with auto-approve set and starts walking in it, so the
        // second user finds both the park and another walker there.
        api.createPlace("25", "" + parkLat, "" + parkLng, "1", "7", "00:00", "23:59", "test park")
                .toBlocking().first();
        api.startWalk("", "" + parkLat, "" + parkLng).toBlocking().first();
        TestServer.signInWithDog("13600000105");
        open(parkLat, parkLng);
        startWalking();
        // walkUntil gets 0, 0 here and -0.00015, 0 when leaving; the test expects the first to
        // stay inside the park and the second to leave it.
        walkUntil("entering the park", 0, 0, () -> a.placeTopView != null);
        View banner = a.placeTopView;
        assertEquals("您已进入遛狗点", text(banner, R.id.place_notice_text));
        // Entering the park zooms the camera to 19; leaving sets it back to 17.
        assertEquals(19f, a.aMap.getCameraPosition().zoom, 0.01f);
        assertEquals(View.VISIBLE, a.walkingView.findViewById(R.id.place_change_head).getVisibility());
        boolean placeRed = false;
        boolean meetRed = false;
        for (int i = 0; i < a.mapviewLayout.getChildCount(); i++) {
            placeRed |= a.mapviewLayout.getChildAt(i) instanceof PlaceRedFrameLayout;
            meetRed |= a.mapviewLayout.getChildAt(i) instanceof MeetRedFrameLayout;
        }
        assertTrue(placeRed && meetRed);
        int cents = 0;
        for (Red red : api.getReds().toBlocking().first().getData().getReds()) {
            // Money strings are read as cents by dropping the dot, which assumes two decimals:
            // "1.25" gives 125. Reds of 1.25 and 0.80 sum to 205, shown as "2" and "05".
            cents += Integer.parseInt(red.getMoney().replace(".", ""));
        }
        assertEquals("" + cents / 100, text(a.walkingView, R.id.start_walking_money_integer));
        assertEquals(String.format("%02d", cents % 100), text(a.walkingView, R.id.start_walking_money_point));
        // Two reds are expected, the park red and the meet red found above.
        assertEquals("2", text(a.walkingView, R.id.red_cnts));

        walkUntil("leaving the park", -0.00015, 0, () -> a.placeTopView == null);
        assertEquals("您已离开遛狗点", text(banner, R.id.place_notice_text));
        assertNull(banner.getParent());
        assertSame(a.mapviewLayout, a.walkingView.getParent());
        assertEquals(17f, a.aMap.getCameraPosition().zoom, 0.01f);
        assertEquals(View.GONE, a.walkingView.findViewById(R.id.place_change_head).getVisibility());
    }

    @Test
    public void endWalkShowsTheFinishPageAndItsRedThenLeavesToTheIdleMap() {
        // Both minimums at 0 let the server end a walk of any length; they are not cleared here.
        System.setProperty("server.minWalkMeters", "0");
        System.setProperty("server.minWalkSeconds", "0");
        TestServer.signInWithDog("13600000106");
        open(36.0731, 120.3826);
        startWalking();
        walkUntil("a track", () -> !a.routeLines.isEmpty());
        tapFinishTwice();
        later(800);
        waitFor("the finish page", () -> a.finishBottomView != null);
        assertSame(a.mapviewLayout, a.finishBottomView.getParent());
        // The finish page repeats the length and time the walking panel showed last.
        assertEquals(a.walkingView.getLength(), text(a.finishBottomView, R.id.finish_tv_length));
        assertEquals(a.walkingView.getTime(), text(a.finishBottomView, R.id.finish_tv_time));
        // The finish money must be digits, a dot and exactly two digits.
        assertTrue(text(a.finishBottomView, R.id.finish_tv_money).matches("\\d+\\.\\d\\d"));
        assertFalse(walkingOnServer());
        later(2000);
        assertSame(a.mapviewLayout, a.sharRedLayout.getParent());
        // The finished walk's id must equal the newest walk in v1/walks, the first walk of the
        // first group.
        assertEquals(api.getWalks("").toBlocking().first().getData().getGroups().get(0).getWalks().get(0).getId(), a.walkId);

        // Closing the finish page returns to the idle map with a start button, and the reds are
        // reloaded.
        a.closeLayout.performClick();
        later(1100);
        assertFalse(a.walking);
        assertSame(a.mapviewLayout, a.startButton.getParent());
        waitFor("the reds reloaded", () -> a.redNumText.getVisibility() == View.VISIBLE);
        // After closing, the red count text must read "1".
        assertEquals("1", a.redNumText.getText().toString());
    }

    @Test
    public void aDogAddedWithoutAPhotoGetsTheDefaultPictureAndWalks() throws Exception {
        System.setProperty("server.minWalkMeters", "0");
        System.setProperty("server.minWalkSeconds", "0");
        TestServer.signIn("13600000110");
        // The dog is added with a nick, sex, birthday and breed but no photo, so the walk below
        // runs without a dog picture.
        AddDogActivity add = Robolectric.buildActivity(AddDogActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.add_dog_ed_input)).setText("Momo");
        ScreenSteps.pickSex(add, add.findViewById(R.id.add_dog_ll_sex), "choosesex", 0);
        add.findViewById(R.id.add_dog_ll_brithday).performClick();
        ScreenSteps.pickDate(2020, 2, 8);
        add.findViewById(R.id.add_dog_ll_breed).performClick();
        ChooseBreedSecActivity picker = ScreenSteps.breedPicker(add);
        // The item at position 1 of the breed list is the breed chosen.
        picker.breedList.performItemClick(picker.breedList.getChildAt(1), 1, 1);
        add.findViewById(R.id.add_dog_sure).performClick();
        TestServer.waitFor("the dog saved", add::isFinishing);
        // With no photo, the saved dog_avatar preference is an empty string.
        assertEquals("", PrefsUtil.getString(add, "dog_avatar"));

        open(36.0811, 120.3826);
        // The start panel must be ready before the marker is moved; the own marker must then move
        // before a walk starts.
        waitFor("the start panel", () -> a.myMarker.isVisible() && a.placeCreateText.getVisibility() == View.VISIBLE);
        LatLng start = a.myMarker.getPosition();
        walkUntil("the own marker moving", () -> a.myMarker.getPosition().latitude > start.latitude);
        startWalking();
        walkUntil("a track", () -> !a.routeLines.isEmpty());
        tapFinishTwice();
        later(800);
        waitFor("the finish page", () -> a.finishBottomView != null);
        assertFalse(walkingOnServer());
        // vip_view shows the nick of the dog just added.
        assertEquals("Momo", ((TextView) a.findViewById(R.id.vip_view)).getText().toString());
    }

    private Fragment notice() {
        // The finish-too-short dialog and the open-walk dialog are both shown under the
        // "finish_notice" fragment tag.
        return a.getSupportFragmentManager().findFragmentByTag("finish_notice");
    }

    @Test
    public void endWalkTooShortAsksFirstAndAWalkGoneFromTheServerResets() {
        // A minimum of 100000 metres makes any walk here too short, so ending it asks first.
        System.setProperty("server.minWalkMeters", "100000");
        TestServer.signInWithDog("13600000107");
        open(36.0751, 120.3826);
        startWalking();
        tapFinishTwice();
        later(800);
        waitFor("the too-short dialog", () -> notice() instanceof FinishWalkDialog && notice().getView() != null);
        assertTrue(text(notice().getView(), R.id.tv_msg).startsWith("本次遛狗距离不足"));
        // Confirming the too-short dialog force-ends the walk and returns to the idle map.
        notice().getView().findViewById(R.id.finish_notic_sure).performClick();
        waitFor("the force-end", () -> "成功结束遛狗".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.walking);
        assertSame(a.mapviewLayout, a.startButton.getParent());

        startWalking();
        // The walk is force-ended through the API, out of sight of the screen, so the later finish
        // is answered with the no-walk toast and the map resets.
        api.forceEndWalk().toBlocking().first();
        tapFinishTwice();
        later(800);
        waitFor("the no-walk toast", () -> "当前没有进行中的遛狗".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.walking);
        assertSame(a.mapviewLayout, a.startButton.getParent());
    }

    /**
     * Opens the map with a walk left open, calls fix(), waits for the DrawBeforeDialog and returns
     * its view.
     */
    private View openNoticeOfTheOpenWalk(String mobile, double atLat) throws Exception {
        openWithWalkLeftOpen(mobile, atLat, 120.3826);
        fix();
        waitFor("the open-walk notice", () -> notice() instanceof DrawBeforeDialog && notice().getView() != null);
        return notice().getView();
    }

    @Test
    public void openingWithAnOpenWalkContinuesItWithItsTrack() throws Exception {
        // In this dialog the finish_notic_cancle button continues the open walk, with the track it
        // already has.
        tap(openNoticeOfTheOpenWalk("13600000108", 36.0771).findViewById(R.id.finish_notic_cancle));
        assertResumed();
    }

    @Test
    public void openingWithAnOpenWalkCanEndIt() throws Exception {
        // The finish_notic_sure button ends the open walk, and the server then no longer reports a
        // walk in progress.
        tap(openNoticeOfTheOpenWalk("13600000109", 36.0791).findViewById(R.id.finish_notic_sure));
        waitFor("the force-end", () -> "成功结束遛狗".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.walking);
        assertFalse(walkingOnServer());
    }
}
