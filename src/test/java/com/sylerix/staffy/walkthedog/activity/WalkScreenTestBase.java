/*
 * Shared helpers for tests of a walk on the home map. open drives MainActivity from launch until
 * the start button and the own marker exist, feeding location fixes until they do; startWalking,
 * walkUntil and tapFinishTwice build on that state. lat and lng hold the simulated position that
 * fix reports and that walkUntil moves, while fixTime and sensorNanos are clocks that only go
 * forward, for fixes and for sensor events. tearDown destroys what controller and stepService
 * hold, ends any walk left open on the server and clears the server.* properties that subclasses
 * may set, so one test's walk and thresholds never carry into the next.
 */
package com.sylerix.staffy.walkthedog.activity;

import android.Manifest;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.view.View;

import com.sylerix.staffy.walkthedog.TestServer;
import com.sylerix.staffy.walkthedog.service.StepCounterService;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.util.concurrent.Callable;

import app.network.ApiService;
import app.network.ApiServiceHolder;
import app.utils.PrefsUtil;

import static com.sylerix.staffy.walkthedog.TestServer.later;
import static com.sylerix.staffy.walkthedog.TestServer.tap;
import static org.robolectric.Shadows.shadowOf;

/**
 * Helpers for the walk tests: the home map opened through its start (init, usercenter, first fix,
 * start button), location fixes, accelerometer steps and the clock going on while they wait.
 */
abstract class WalkScreenTestBase {
    /**
     * Fetched in setUpServer once the server is up; tearDown uses it to end the walk.
     */
    ApiService api;
    ActivityController<MainActivity> controller;
    /**
     * Null until the first tapStart; the service the activity starts is built there from the
     * recorded intent and destroyed in tearDown.
     */
    ServiceController<StepCounterService> stepService;
    MainActivity a;
    double lat;
    double lng;
    /**
     * Starts at wall-clock now and gains 5 s per fix, so fix times always increase.
     */
    private long fixTime = System.currentTimeMillis();
    /**
     * Sensor timestamps, starting at 0 and gaining 40 ms per sample in step.
     */
    private long sensorNanos;
    /**
     * Created and added to the sensor manager on the first step only; later steps reuse it.
     */
    private Sensor accel;

    @Before
    public void setUpServer() {
        TestServer.get();
        TestServer.freshBus();
        api = ApiServiceHolder.getInstance();
    }

    @After
    public void tearDown() {
        // Null when a test failed before open; the activity is torn down before the step service.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        if (stepService != null) {
            // After destroy, the test waits until the StepPollingThread is asleep, so it cannot
            // count steps from the next test.
            stepService.destroy();
            TestServer.waitAsleep("StepPollingThread");
        }
        // Ends any walk still open for this account, whether or not the test ended it, and blocks
        // until the server replies.
        api.forceEndWalk().toBlocking().first();
        System.clearProperty("server.minWalkMeters");
        System.clearProperty("server.minWalkSeconds");
        System.clearProperty("server.autoApprove");
    }

    /** Opens the home map at (lat, lng) and waits for the start button and the own marker. */
    MainActivity open(double atLat, double atLng) {
        lat = atLat;
        lng = atLng;
        // Location permission is granted before setup, so the activity has it from its first
        // lifecycle call.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        a = controller.get();
        // The own marker is the dog's picture, which usercenter puts in the prefs.
        waitFor("usercenter", () -> !PrefsUtil.getString(a, "dog_id").isEmpty());
        // fixAndIdle always returns false, so every poll that finds no start button sends one more
        // fix and keeps waiting.
        waitFor("the start button", () -> a.startButton != null || fixAndIdle());
        waitFor("the own marker", () -> a.myMarker != null);
        return a;
    }

    private boolean fixAndIdle() {
        fix();
        return false;
    }

    /** One fix at (lat, lng), 2 s of the looper's clock after the last (the client's interval). */
    void fix() {
        // The looper moves 2 s per fix while the fix's own time moves 5 s, so the two clocks drift
        // apart over a test.
        later(2000);
        fixTime += 5000;
        // The fix carries both a wall-clock time and elapsed-realtime nanos, the two times an
        // Android Location holds.
        TestServer.fix(lat, lng, fixTime, SystemClock.elapsedRealtimeNanos());
    }

    /** One swing of the accelerometer, which the step counter takes as one step. */
    void step() {
        SensorManager manager = (SensorManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.SENSOR_SERVICE);
        if (accel == null) {
            accel = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
            shadowOf(manager).addSensor(accel);
        }
        // Sixteen samples 40 ms apart (640 ms): eight at 14 then eight at 6 on z, one swing around
        // gravity's 9.8, which StepCounterService counts as one step.
        for (int i = 0; i < 16; i++) {
            sensorNanos += 40000000L;
            shadowOf(manager).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(accel).setValues(new float[]{0f, 0f, i < 8 ? 14f : 6f})
                    .setTimestamp(sensorNanos).build());
        }
    }

    /** Taps the start button; the step service it starts is created as the system would. */
    void tapStart() {
        step();
        tap(a.startButton.findViewWithTag("start_bt"));
        // Built only once per test, from the next service intent the application recorded; it is
        // created but given no start command.
        if (stepService == null) {
            stepService = Robolectric.buildService(StepCounterService.class,
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create();
        }
    }

    /**
     * Starts a walk and stands, stepping, through its first 4 s: the walk data goes up from the
     * third even tick of the timer on.
     */
    void startWalking() {
        tapStart();
        // intervalSubscription being set marks the server's start-walk reply as handled.
        waitFor("the walk to start on the server", () -> a.intervalSubscription != null);
        // Stands still (deltas 0, 0) but steps and sends a fix every round until the timer reads
        // 00:00:04; the string compare is enough because the time text is fixed-width.
        walkUntil("the walk's first seconds", 0, 0, () -> a.walkingView.getTime().compareTo("00:00:04") >= 0);
    }

    /** Walks north by about 5 m per step and fix until the condition holds. */
    void walkUntil(String what, Callable<Boolean> condition) {
        // 0.00005 degrees of latitude is about 5.6 m.
        walkUntil(what, 0.00005, 0, condition);
    }

    /**
     * Each round checks the condition first, so a condition already true sends nothing; otherwise
     * it sleeps 250 ms of real time, moves lat and lng by the deltas, then sends one step and one
     * fix.
     */
    void walkUntil(String what, double dLat, double dLng, Callable<Boolean> condition) {
        waitFor(what, () -> {
            if (condition.call()) {
                return true;
            }
            Thread.sleep(250);
            lat += dLat;
            lng += dLng;
            step();
            fix();
            return false;
        });
    }

    /**
     * TestServer.waitFor with the main looper's clock going on 50 ms before each check (views draw
     * on it).
     */
    static void waitFor(String what, Callable<Boolean> condition) {
        TestServer.waitFor(what, () -> {
            later(50);
            return condition.call();
        });
    }

    /** Taps the walk's finish button twice, 200 ms apart, as ending a walk asks. */
    void tapFinishTwice() {
        // The finish button is found by the Integer tag 1, not a String tag.
        View finish = a.walkingView.findViewWithTag(1);
        tap(finish);
        later(200);
        tap(finish);
    }
}
