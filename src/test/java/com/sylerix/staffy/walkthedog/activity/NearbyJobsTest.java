/*
 * Tests the home map's nearby layer. It covers another user's dog appearing as a marker, sliding
 * to a new position and vanishing when that walk ends, parks arriving with their circle, and the
 * info windows shown when a dog or a park marker is tapped. openNearWalker signs in the viewer,
 * starts a walk for a second account at a point inside park 5, and only then opens the map, so the
 * first nearby refresh already sees the walker. tearDown closes the activity and force-ends the
 * walk if walker is still set.
 */
package com.sylerix.staffy.walkthedog.activity;

import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.sylerix.staffy.walkthedog.R;
import com.sylerix.staffy.walkthedog.TestServer;
import com.sylerix.staffy.walkthedog.model.LocalData.MyMarker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 3, 4 and 5: dogs and parks nearby every 2 s, and tapping a dog or a park. */
@RunWith(RobolectricTestRunner.class)
public class NearbyJobsTest {
    /** Inside park 5 of places.json (31.2196, 121.42, 150 m). */
    private static final double PARK_LAT = 31.2197, PARK_LNG = 121.4201;
    private ActivityController<MainActivity> controller;
    private HomeMapSteps.Walker walker;
    private MainActivity a;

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
        if (walker != null) {
            walker.call("v1/walkforcingend");
        }
    }

    /** A user near park 5 opens the map while another walks a dog in the park. */
    private void openNearWalker(String mobile, String walkerMobile) {
        // The walker is kept in a field so tearDown can end its walk even when an assertion fails
        // partway.
        walker = new HomeMapSteps.Walker(walkerMobile, TestServer.signInWithDog(mobile));
        // The walk starts at the point inside park 5, so the dog marker and the park marker are
        // expected at the same spot.
        walker.call("v1/walkstart", "dogIdStr", walker.dogId, "lat", "" + PARK_LAT, "long", "" + PARK_LNG);
        controller = HomeMapSteps.openMap();
        a = controller.get();
    }

    /**
     * dogMarkers can still hold markers that were removed from the map, so a marker matches only
     * if its snippet equals the walker's dog id and it is not removed. Returns null until the
     * walker's marker arrives.
     */
    private Marker dogMarker() {
        for (Marker m : a.dogMarkers) {
            if (m.getSnippet().equals(walker.dogId) && !removed(m)) {
                return m;
            }
        }
        return null;
    }

    /**
     * Reads Marker's private removed field reflectively. Any reflection failure becomes an
     * IllegalStateException, so the test fails instead of treating the marker as present.
     */
    private static boolean removed(Marker m) {
        try {
            Field f = Marker.class.getDeclaredField("removed");
            f.setAccessible(true);
            return f.getBoolean(m);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private Marker parkMarker() {
        // Waits for the first place marker and returns it. The tests rely on park 5 being the only
        // place near this spot.
        TestServer.waitOnClock("park marker", () -> !a.placeMarkers.isEmpty());
        return a.placeMarkers.get(0);
    }

    @Test
    public void dogMarkersAppearSlideAndLeaveParksComeWithTheirCircle() {
        openNearWalker("13500000301", "13500000302");
        TestServer.waitOnClock("dog marker", () -> dogMarker() != null && dogMarker().isVisible());
        final Marker dog = dogMarker();
        assertEquals(new LatLng(PARK_LAT, PARK_LNG), dog.getPosition());
        Marker park = parkMarker();
        assertEquals("5", park.getSnippet());
        assertEquals("1", ((MyMarker) park.getObject()).getmNoDog());
        assertEquals(1, a.surroundCircles.size());
        assertTrue(a.surroundCircles.get(0).isVisible());

        // The walker moves 0.001 north and 0.0005 east. The wait ends only when the marker is
        // within 5e-5 degrees of the new latitude and its MyMarker reports the slide finished, so
        // the position is not read mid-animation.
        walker.walkTo(PARK_LAT + 0.001, PARK_LNG + 0.0005);
        TestServer.waitOnClock("slide", () -> Math.abs(dog.getPosition().latitude - PARK_LAT - 0.001) < 5e-5
                && ((MyMarker) dog.getObject()).getIsFinish());
        assertEquals(PARK_LNG + 0.0005, dog.getPosition().longitude, 5e-5);

        // The test ends the walk itself and clears walker so tearDown does not end it a second
        // time. The park marker must survive the dog's removal.
        walker.call("v1/walkforcingend");
        walker = null;
        TestServer.waitOnClock("dog leaves", () -> removed(dog));
        assertTrue(!removed(park));
    }

    @Test
    public void tappingADogShowsItsNameBreedAndAge() {
        openNearWalker("13500000303", "13500000304");
        TestServer.waitOnClock("dog marker", () -> dogMarker() != null);
        // Calls the map's registered click listener directly. A true result means the click was
        // consumed.
        assertTrue(a.aMap.getOnMarkerClickListener().onMarkerClick(dogMarker()));
        // The dog info view is inflated into mapView and filled asynchronously, so the wait needs
        // both the view and a non-empty name.
        TestServer.waitFor("dog info", () -> a.mapView.findViewById(R.id.dog_name) != null
                && ((TextView) a.mapView.findViewById(R.id.dog_name)).getText().length() > 0);
        assertEquals("Huahua,", ((TextView) a.mapView.findViewById(R.id.dog_name)).getText().toString());
        assertEquals("金毛寻回犬,", ((TextView) a.mapView.findViewById(R.id.dog_breed)).getText().toString());
        assertTrue(((TextView) a.mapView.findViewById(R.id.dog_age)).getText().length() > 0);
    }

    @Test
    public void tappingAParkShowsItsDetailAndTheErrorRowOpensTheReport() {
        openNearWalker("13500000305", "13500000306");
        assertTrue(a.aMap.getOnMarkerClickListener().onMarkerClick(parkMarker()));
        // One second of clock passes before the detail view is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        final TextView week = (TextView) a.mapView.findViewById(R.id.info_week);
        TestServer.waitFor("park detail", () -> week.getText().length() > 0);
        assertEquals("星期一到星期日  05:00-18:00", week.getText().toString());
        assertEquals("上海市长宁区长宁路780号中山公园",
                ((TextView) a.mapView.findViewById(R.id.info_surround)).getText().toString());
        final ImageView first = (ImageView) a.mapView.findViewById(R.id.info_window_cir_one);
        // The first visitor avatar counts as loaded once Glide has set a GlideDrawable on it.
        TestServer.waitFor("visitor avatar", () -> first.getDrawable() instanceof GlideDrawable);
        a.mapView.findViewById(R.id.dog_park_detil_find_error1).performClick();
        assertEquals(DogParkErrorActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // The info window's triangle stays visible after the report activity has been started.
        assertEquals(View.VISIBLE, a.mapView.findViewById(R.id.infowindow_trainle).getVisibility());
    }
}
