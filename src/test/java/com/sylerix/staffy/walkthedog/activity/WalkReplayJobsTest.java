/*
 * Drives the walk replay screen under Robolectric. Each test signs in on TestServer, records a
 * walk with WalkHistoryJobsTest.walk, and opens TrackDetilActivity on that walk's id through
 * openReplay, which blocks until the detail reply has built the finish panel. The tests then read
 * the activity's fields (trackPoints, aMap, avatarMarker, playStopped, loaded) and its views, and
 * use later to move the looper's clock so the timed replay steps run. Each test pauses, stops and
 * destroys its own controller at its end, so no activity outlives its test.
 */
package com.sylerix.staffy.walkthedog.activity;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.sylerix.staffy.walkthedog.R;
import com.sylerix.staffy.walkthedog.TestServer;
import com.sylerix.staffy.walkthedog.model.Login;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.Base64;

import app.utils.PrefsUtil;

import static com.sylerix.staffy.walkthedog.TestServer.later;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Walk replay: v1/walkdetail, the panels and the track, the replay button, the seek bar, the dog's head, close. */
@RunWith(RobolectricTestRunner.class)
public class WalkReplayJobsTest {

    /**
     * Set by each test only so that the test can pause, stop and destroy the activity it opened;
     * setUp never touches it.
     */
    private ActivityController<TrackDetilActivity> controller;

    @Before
    public void setUp() {
        // The server and the bus are set up before any test builds an activity, because
        // openReplay's activity sends its detail request as soon as it is set up.
        TestServer.get();
        TestServer.freshBus();
    }

    /** Stores an uploaded 4x4 picture as the dog's avatar, as the profile screens do. */
    static void dogAvatar() {
        // Only the sign the server returns for the upload is kept, under dog_avatar; the tests
        // that check the avatar marker call this before openReplay, so the key is already stored
        // when the activity starts.
        String sign = TestServer.upload(Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAQAAAAECAIAAAAmkwkpAAAAEElEQVR4nGP4z8AARwzEcQCukw/x0F8jngAAAABJRU5ErkJggg=="));
        PrefsUtil.putString(RuntimeEnvironment.getApplication(), "dog_avatar", sign);
    }

    static ActivityController<TrackDetilActivity> openReplay(String walkId) {
        // The id chooses the walk to fetch; the day and year-month extras are display text only,
        // and the first test checks how the top bar reformats them.
        Intent intent = new Intent().putExtra(TrackDetilActivity.TRACK_ID_EXTRA, walkId)
                .putExtra(TrackDetilActivity.TRACK_DAY_EXTRA, "08日")
                .putExtra(TrackDetilActivity.TRACK_YEAR_EXTRA, "2016年05月");
        // setup runs create, start and resume, so the detail request is already under way when
        // this returns.
        ActivityController<TrackDetilActivity> controller = Robolectric.buildActivity(TrackDetilActivity.class, intent).setup();
        final TrackDetilActivity activity = controller.get();
        // The finish panel's time view is the sign that the detail reply arrived and the layout
        // was built; callers read trackPoints and aMap only after this.
        TestServer.waitFor("walk detail", () -> activity.findViewById(R.id.finish_tv_time) != null);
        return controller;
    }

    @Test
    public void replayShowsTheWalkPanelsAndTrack() throws Exception {
        Login login = TestServer.signIn("13400000011");
        String id = WalkHistoryJobsTest.walk(login, 29.87, 119.43, 29.871, 119.43, 29.873, 119.432);
        dogAvatar();
        controller = openReplay(id);
        final TrackDetilActivity activity = controller.get();
        // Three points were walked, so the track holds exactly three, and the camera starts on the
        // first one at zoom 17.
        assertEquals(3, activity.trackPoints.size());
        assertEquals(29.87, activity.aMap.getCameraPosition().target.latitude, 1e-9);
        assertEquals(17f, activity.aMap.getCameraPosition().zoom, 0f);
        assertEquals("08", ((TextView) activity.findViewById(R.id.finish_top_tv_day)).getText().toString());
        assertEquals("2016.05", ((TextView) activity.findViewById(R.id.finish_top_tv_year_month)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.finish_top_tv_share_red).getVisibility());
        assertEquals("Bobo", ((TextView) activity.findViewById(R.id.finish_fm_text).findViewWithTag("walk_finish_name")).getText().toString());
        CharSequence analysis = ((TextView) activity.findViewById(R.id.finish_fm_text).findViewWithTag("walk_finish_evaluate")).getText();
        // Only the first four characters are searched: the evaluation starts with the dog's name,
        // and the first span there must carry the main_font_orgen colour.
        ForegroundColorSpan[] spans = ((Spanned) analysis).getSpans(0, 4, ForegroundColorSpan.class);
        assertEquals(activity.getResources().getColor(R.color.main_font_orgen), spans[0].getForegroundColor());
        assertTrue(analysis.toString().startsWith("Bobo"));
        // After one second of looper time the camera target's latitude is 29.8715, the midpoint of
        // the first and last latitudes (29.87 and 29.873).
        later(1000);
        assertEquals(29.8715, activity.aMap.getCameraPosition().target.latitude, 1e-9);
        // The avatar marker is polled rather than asserted, so the test passes whenever it appears
        // within waitFor's limit.
        TestServer.waitFor("avatar marker", () -> activity.avatarMarker != null);
        controller.pause().stop().destroy();
    }

    /**
     * dogMarker is private, so it is read by reflection; its position is compared with trackPoints
     * entries to tell which point the replay has reached.
     */
    private static LatLng dogAt(TrackDetilActivity activity) throws Exception {
        Field field = TrackDetilActivity.class.getDeclaredField("dogMarker");
        field.setAccessible(true);
        return ((Marker) field.get(activity)).getPosition();
    }

    @Test
    public void replayButtonStepsTheDogAndPausesAndTheSeekBarMovesIt() throws Exception {
        Login login = TestServer.signIn("13400000012");
        String id = WalkHistoryJobsTest.walk(login, 29.87, 119.43, 29.871, 119.43, 29.873, 119.432, 29.874, 119.433);
        controller = openReplay(id);
        TrackDetilActivity activity = controller.get();
        SeekBar seekBar = (SeekBar) activity.findViewById(R.id.seekbar);
        View replay = activity.findViewById(R.id.replay_btn);
        // The first tap starts the replay, and 10 ms of clock gives at least one step; the dog
        // then sits on the point before the seek bar's progress, so progress 1 means point index
        // 0.
        replay.performClick();
        later(10);
        int paused = seekBar.getProgress();
        assertTrue(paused >= 1);
        assertEquals(activity.trackPoints.get(paused - 1), dogAt(activity));
        // The second tap pauses: with 2 s more of clock the progress must stay where the pause
        // left it.
        replay.performClick();
        paused = seekBar.getProgress();
        later(2000);
        assertEquals(paused, seekBar.getProgress());
        // A third tap resumes, and 3 s is enough to reach the end: progress 4 is the last of the
        // four points, and playStopped is then set.
        replay.performClick();
        later(3000);
        assertEquals(4, seekBar.getProgress());
        assertEquals(activity.trackPoints.get(3), dogAt(activity));
        assertTrue(activity.playStopped);

        // Moving the seek bar by hand also moves the dog, with the same rule: progress 3 puts it
        // on point index 2.
        seekBar.setProgress(3);
        assertEquals(activity.trackPoints.get(2), dogAt(activity));
        controller.pause().stop().destroy();
    }

    @Test
    public void tappingTheDogsHeadPlaysTheAvatarAndCloseFinishes() throws Exception {
        Login login = TestServer.signIn("13400000013");
        String id = WalkHistoryJobsTest.walk(login, 29.87, 119.43, 29.871, 119.43, 29.873, 119.432, 29.874, 119.433);
        dogAvatar();
        controller = openReplay(id);
        final TrackDetilActivity activity = controller.get();
        // The head is tapped only once loaded is true.
        TestServer.waitFor("avatar marker", () -> activity.loaded);
        activity.findViewById(R.id.finish_fm_head_bg).performClick();
        assertTrue(activity.avatarMarker.isVisible());
        // With four points, the avatar marker's walk is checked at index 2, the last but one
        // point.
        TestServer.waitFor("avatar at the last but one point",
                () -> activity.avatarMarker.getPosition().equals(activity.trackPoints.get(2)));
        // Once the avatar run is over, the marker is hidden again and loaded is true again.
        TestServer.waitFor("avatar hidden", () -> activity.loaded && !activity.avatarMarker.isVisible());

        // The close view finishes the activity; it is still destroyed through the controller
        // afterwards.
        activity.findViewById(R.id.fm_close).performClick();
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
    }
}
