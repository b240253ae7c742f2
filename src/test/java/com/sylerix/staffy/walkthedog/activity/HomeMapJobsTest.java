/*
 * Drives MainActivity's map through Robolectric, with GPS fixes fed by HomeMapSteps near a fixed
 * spot. It checks how the first fix builds the start panel and own marker, and how later fixes
 * move the marker and camera. It also checks the 2D/3D and recentre buttons, both idle and while
 * walking, and what the back key does in each state. Each test signs in a user with a dog under
 * its own number. later advances time between steps, and tearDown destroys whichever controller
 * the test built.
 */
package com.sylerix.staffy.walkthedog.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.sylerix.staffy.walkthedog.R;
import com.sylerix.staffy.walkthedog.TestServer;
import com.sylerix.staffy.walkthedog.service.LocationService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static com.sylerix.staffy.walkthedog.TestServer.later;
import static com.sylerix.staffy.walkthedog.activity.HomeMapSteps.LAT;
import static com.sylerix.staffy.walkthedog.activity.HomeMapSteps.LNG;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 2, 6 and 14: locating, the map buttons idle and walking, and the back key. */
@RunWith(RobolectricTestRunner.class)
public class HomeMapJobsTest {
    /**
     * Set by each test so that tearDown can shut the activity down. It stays null if a test fails
     * before building one.
     */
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

    private static void touchMap(MainActivity a) {
        // Calls the map's touch listener directly with a down event at the origin, as a finger
        // landing on the map would.
        a.aMap.getOnMapTouchListener().onTouch(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
    }

    private static LatLng cameraTarget(MainActivity a) {
        return a.aMap.getCameraPosition().target;
    }

    @Test
    public void firstFixSetsUpTheMapAndLaterFixesMoveTheOwnMarker() {
        TestServer.signInWithDog("13500000201");
        controller = HomeMapSteps.start();
        final MainActivity a = controller.get();
        HomeMapSteps.userCentre(a);
        // The first fix comes after the user centre has stored the dog, and it is what creates the
        // start button and shows the marker.
        HomeMapSteps.fix(LAT, LNG);
        later(10);
        assertNotNull(a.startButton.findViewWithTag("start_bt"));
        TestServer.waitOnClock("start panel", () -> a.myMarker != null && a.myMarker.isVisible());
        assertNull(a.animLayout.getParent());
        assertEquals(View.VISIBLE, a.headLayout.getVisibility());
        assertEquals(View.VISIBLE, a.placeCreateText.getVisibility());
        // The first fix centres the camera on it at zoom 17.
        assertEquals(17f, a.aMap.getCameraPosition().zoom, 0f);
        assertEquals(LAT, cameraTarget(a).latitude, 1e-9);
        // The surroundings poll starts with the first fix and must still be subscribed.
        assertFalse(a.surroundingsPollSubscription.isUnsubscribed());
        // Two steps of 0.0001° latitude, about 11 m each, must move the marker to the latest fix.
        HomeMapSteps.fix(LAT + 0.0001, LNG);
        HomeMapSteps.fix(LAT + 0.0002, LNG);
        later(10);
        assertEquals(new LatLng(LAT + 0.0002, LNG), a.myMarker.getPosition());
        // A jump of 0.01°, about 1.1 km, in the 5 s between fixes is not applied: the marker stays
        // at the last accepted fix.
        HomeMapSteps.fix(LAT + 0.01, LNG);
        later(10);
        assertEquals(new LatLng(LAT + 0.0002, LNG), a.myMarker.getPosition());
    }

    @Test
    public void modeAndRecentreButtonsIdleAndWalkingAndATouchStopsFollowing() {
        TestServer.signInWithDog("13500000202");
        controller = HomeMapSteps.openMap();
        final MainActivity a = controller.get();
        a.changeModeText.performClick();
        assertEquals("2D", a.changeModeText.getText().toString());
        // The 3D view uses exactly this tilt, and the label then offers 2D.
        assertEquals(79.74066f, a.aMap.getCameraPosition().tilt, 1e-3f);
        // Lets time pass so the next tap is not swallowed by the guard on repeated clicks.
        later(600);
        a.changeModeText.performClick();
        assertEquals("3D", a.changeModeText.getText().toString());
        assertEquals(0f, a.aMap.getCameraPosition().tilt, 0f);

        // A touch on the map stops the camera from following the fixes.
        touchMap(a);
        assertFalse(a.followLocation);
        // Moving the camera away at zoom 15 shows that the recentre button changes only the target
        // and keeps the zoom.
        a.aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(LAT + 0.01, LNG), 15, 0, 0)));
        later(600);
        a.notStartLocationLayout.performClick();
        assertTrue(a.followLocation);
        assertEquals(a.myMarker.getPosition(), cameraTarget(a));
        assertEquals(15f, a.aMap.getCameraPosition().zoom, 0f);

        later(600);
        // Starting a walk builds walkingView, whose own mode button starts from the other state:
        // its first tap gives 3D with no tilt.
        a.startButton.findViewWithTag("start_bt").performClick();
        TestServer.waitFor("walking view", () -> a.walkingView != null);
        TextView walkMode = (TextView) a.walkingView.findViewById(R.id.tv_change_bt);
        walkMode.performClick();
        assertEquals("3D", walkMode.getText().toString());
        assertEquals(0f, a.aMap.getCameraPosition().tilt, 0f);
        later(600);
        walkMode.performClick();
        assertEquals("2D", walkMode.getText().toString());
        touchMap(a);
        assertFalse(a.followLocation);
        // While the camera is not following, a new fix must leave it where it was.
        LatLng stays = cameraTarget(a);
        HomeMapSteps.fix(LAT + 0.0001, LNG);
        later(10);
        assertEquals(stays, cameraTarget(a));
        later(600);
        // The walking recentre button resumes following, after which each fix moves the camera
        // target onto it.
        a.walkLocationLayout.performClick();
        assertTrue(a.followLocation);
        assertEquals(a.myMarker.getPosition(), cameraTarget(a));
        HomeMapSteps.fix(LAT + 0.0002, LNG);
        later(10);
        assertEquals(new LatLng(LAT + 0.0002, LNG), cameraTarget(a));
        // Ends the walk on the server so that it does not show on the maps of other tests.
        HomeMapSteps.endWalk();
    }

    @Test
    public void beforeAnyFixATouchStopsFollowingAndAMissingFixChangesNothing() {
        TestServer.signInWithDog("13500000203");
        controller = HomeMapSteps.start();
        MainActivity a = controller.get();
        touchMap(a);
        assertFalse(a.followLocation);
        // A null fix is ignored: the activity still waits for its first location and builds no
        // start button.
        a.onLocationChanged(null);
        assertTrue(a.firstLocation);
        assertNull(a.startButton);
    }

    @Test
    public void backKeyIdleWalkingAndCreatingAPark() {
        TestServer.signInWithDog("13500000204");
        controller = HomeMapSteps.openMap();
        final MainActivity a = controller.get();
        // Opens park creation and waits for it to settle. Back then cancels it and restores the
        // idle panel and buttons.
        a.placeCreateText.performClick();
        later(1300);
        a.onBackPressed();
        later(10);
        assertFalse(a.establishingPlace);
        assertNull(a.bottomPanel.getParent());
        assertEquals(View.VISIBLE, a.startButton.getVisibility());
        assertEquals(View.VISIBLE, a.placeCreateText.getVisibility());

        // On the idle map, a single back press only shows the press-again toast.
        a.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());

        later(600);
        a.startButton.findViewWithTag("start_bt").performClick();
        TestServer.waitFor("walking", () -> a.walking);
        // Empties Robolectric's queues of started and stopped services, so the checks below see
        // only what the back key and lifecycle calls cause.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) {
        }
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService() != null) {
        }
        // Back while walking keeps the activity open, starts LocationService and posts exactly one
        // notification.
        a.onBackPressed();
        assertEquals(LocationService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        NotificationManager nm = (NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        assertFalse(a.isFinishing());
        // In the background the service keeps tracking the walk; back in front it stops.
        controller.pause().stop().saveInstanceState(new Bundle());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService());
        // Returning to the foreground must stop LocationService.
        controller.restart().resume();
        assertEquals(LocationService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
        a.onBackPressed();
        assertFalse(a.isFinishing());
        HomeMapSteps.endWalk();
    }

    @Test
    public void backTwiceWhenIdleExits() {
        TestServer.signInWithDog("13500000205");
        controller = HomeMapSteps.start();
        MainActivity a = controller.get();
        a.onBackPressed();
        // Two presses in a row on the idle map must finish the activity.
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }
}
