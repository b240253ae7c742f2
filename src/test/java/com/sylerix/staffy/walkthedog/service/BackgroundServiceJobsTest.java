/*
 * Tests the two background services against Robolectric's fakes. The step test adds a fake
 * accelerometer, creates StepCounterService, feeds it synthetic swings through swing and reads the
 * shared StepCountHolder.stepCount relative to its starting value. The location test opens a walk
 * on TestServer, starts LocationService, sends one fix and polls init until the server reports
 * that fix as the walk's latest position, then ends the walk.
 */
package com.sylerix.staffy.walkthedog.service;

import android.Manifest;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.sylerix.staffy.walkthedog.TestServer;
import com.sylerix.staffy.walkthedog.model.BaseModel.InitWalkData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import app.network.ApiService;
import app.network.ApiServiceHolder;
import app.utils.StepCountHolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 16: steps counted from the accelerometer, and the position uploaded while in the background. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundServiceJobsTest {
    /**
     * Sensor timestamps, kept across swing calls so time only goes forward within a test.
     */
    private long nanos;

    @Before
    public void setUp() {
        TestServer.get();
        TestServer.freshBus();
    }

    /** Swings of the acceleration's size between low and high, samples every ms milliseconds. */
    private void swing(ShadowSensorManager sensors, Sensor accel, int swings, float low, float high, long ms) {
        // Each swing is 16 samples, eight at high then eight at low, so one swing takes 16 × ms:
        // 640 ms at 40 ms, 80 ms at 5 ms.
        for (int s = 0; s < swings; s++) {
            for (int i = 0; i < 16; i++) {
                nanos += ms * 1000000L;
                sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accel)
                        .setValues(new float[]{0f, 0f, i < 8 ? high : low}).setTimestamp(nanos).build());
            }
        }
    }

    @Test
    public void stepServiceCountsStridesButNotTremorsNorStepsUnder250msApart() {
        ShadowSensorManager sensors = shadowOf((SensorManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.SENSOR_SERVICE));
        Sensor accel = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        sensors.addSensor(accel);
        ServiceController<StepCounterService> service = Robolectric.buildService(StepCounterService.class).create();
        assertTrue(StepCounterService.running);
        // stepCount is a static shared with other code, so counts are measured from its value
        // here, not from zero.
        int start = StepCountHolder.stepCount;
        // A swing between 9 and 10.5 stays close to gravity and must count no step.
        swing(sensors, accel, 5, 9f, 10.5f, 40);
        assertEquals(start, StepCountHolder.stepCount);
        // A swing between 6 and 14, with 640 ms between swings, counts one step each, five in all.
        swing(sensors, accel, 5, 6f, 14f, 40);
        assertEquals(start + 5, StepCountHolder.stepCount);
        // A shake, 8 swings in 640 ms: steps less than 250 ms apart are dropped, 2 are left.
        swing(sensors, accel, 8, 6f, 14f, 5);
        assertEquals(start + 7, StepCountHolder.stepCount);
        // destroy clears running at once, and once the polling thread is asleep no listener may be
        // left on the sensor manager.
        service.destroy();
        assertFalse(StepCounterService.running);
        TestServer.waitAsleep("StepPollingThread");
        assertTrue(sensors.getListeners().isEmpty());
    }

    @Test
    public void locationServiceUploadsTheLatestFixToTheOpenWalk() {
        TestServer.signIn("13600000121");
        ApiService api = ApiServiceHolder.getInstance();
        api.createDog("Lucky", "M", "", "111", "2015-03-08").toBlocking().first();
        // A walk is opened first so the service's upload has a walk to land on.
        api.startWalk("", "36.0900", "120.3826").toBlocking().first();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Created and then given a start command, in the order the system uses.
        ServiceController<LocationService> service = Robolectric.buildService(LocationService.class).create().startCommand(0, 1);
        // A null location comes before any real fix; the test goes on only if the service takes it
        // without throwing.
        service.get().onLocationChanged(null);
        TestServer.fix(36.0902, 120.3826, System.currentTimeMillis(), 0);
        // initApp's walking data carries the latest latitude as text, so the string 36.0902 proves
        // that the fix was uploaded.
        TestServer.waitFor("the fix on the server", () -> {
            InitWalkData walk = api.initApp("1", "A").toBlocking().first().getData().getWalkingData();
            return "36.0902".equals(walk.getLastestLat());
        });
        service.destroy();
        // The walk is ended here because no tearDown does it.
        api.forceEndWalk().toBlocking().first();
    }
}
