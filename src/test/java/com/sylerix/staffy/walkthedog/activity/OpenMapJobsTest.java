/*
 * Tests MainActivity's start-up branches, which v1/init decides: a normal start, maintenance, a
 * forced update, an optional update, the not-signed-in and no-dog redirects, and an init failure
 * with a retry view. The TestServer's answers are steered by the server.maintenance,
 * server.forceUpdate and server.versionCode system properties, which tearDown clears so they
 * cannot reach the next test. open starts the activity through HomeMapSteps.start and returns only
 * once initData is set, so every branch is checked after init has answered.
 */
package com.sylerix.staffy.walkthedog.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.sylerix.staffy.walkthedog.R;
import com.sylerix.staffy.walkthedog.TestServer;
import com.sylerix.staffy.walkthedog.service.UpdateService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.UnknownHostException;

import app.network.ApiService;
import app.network.ApiServiceHolder;
import app.utils.PrefsUtil;
import rx.Observable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 1: opening the home map, as v1/init decides, and v1/usercenter filling the prefs and the head. */
@RunWith(RobolectricTestRunner.class)
public class OpenMapJobsTest {
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() {
        TestServer.get();
        TestServer.freshBus();
    }

    @After
    public void tearDown() {
        // The properties are cleared before the controller is closed and even when a test failed,
        // because they are JVM-wide.
        System.clearProperty("server.maintenance");
        System.clearProperty("server.forceUpdate");
        System.clearProperty("server.versionCode");
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    private MainActivity open() {
        controller = HomeMapSteps.start();
        final MainActivity a = controller.get();
        // Init answers asynchronously, so later checks wait for initData before inspecting any
        // branch.
        TestServer.waitFor("init", () -> a.initData != null);
        return a;
    }

    private Intent nextStarted(MainActivity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void signedInWithDogFillsPrefsAndHeadThenLocates() {
        String sign = TestServer.signInWithDog("13500000101");
        // The user is renamed before the map opens so that v1/usercenter brings the new name into
        // the prefs.
        ApiServiceHolder.getInstance().updateUser(sign, "Lin", "M").toBlocking().first();
        final MainActivity a = open();
        TestServer.waitFor("head", () -> a.locationHeadView.getDrawable() instanceof GlideDrawable);
        assertEquals("Dou", PrefsUtil.getString(a, "dog_nick"));
        assertEquals("13500000101", PrefsUtil.getString(a, "mobile"));
        assertEquals("Lin", PrefsUtil.getString(a, "user_name"));
        assertEquals("1", a.msgNumText.getText().toString());
        // Feeding a location fix at the standard coordinates is what leads to the user's own
        // marker.
        HomeMapSteps.fix(HomeMapSteps.LAT, HomeMapSteps.LNG);
        TestServer.waitFor("own marker", () -> a.myMarker != null);
    }

    @Test
    public void maintenanceImageClosesTheApp() {
        // Maintenance adds its image as the last child of mapviewLayout, hence getChildCount() -
        // 1.
        System.setProperty("server.maintenance", "A");
        TestServer.signInWithDog("13500000102");
        MainActivity a = open();
        View image = a.mapviewLayout.getChildAt(a.mapviewLayout.getChildCount() - 1);
        image.performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void forcedUpdateImageStartsTheDownload() {
        // A higher versionCode together with forceUpdate makes the image start UpdateService and
        // finish the activity. dog_nick staying empty shows that the user centre was never loaded.
        System.setProperty("server.versionCode", "2");
        System.setProperty("server.forceUpdate", "A");
        TestServer.signInWithDog("13500000103");
        MainActivity a = open();
        a.mapviewLayout.getChildAt(a.mapviewLayout.getChildCount() - 1).performClick();
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(UpdateService.class.getName(), service.getComponent().getClassName());
        assertTrue(service.getStringExtra("download_url").endsWith("download/app.apk"));
        assertTrue(a.isFinishing());
        assertEquals("", PrefsUtil.getString(a, "dog_nick"));
    }

    @Test
    public void optionalUpdateAsksAndTheMapGoesOn() {
        // Without forceUpdate, the same higher version only raises a dialog. Confirming it starts
        // the download, yet the user centre still fills dog_nick afterwards.
        System.setProperty("server.versionCode", "2");
        TestServer.signInWithDog("13500000104");
        final MainActivity a = open();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.ok_btn).performClick();
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(UpdateService.class.getName(), service.getComponent().getClassName());
        TestServer.waitFor("user centre", () -> "Dou".equals(PrefsUtil.getString(a, "dog_nick")));
    }

    @Test
    public void notSignedInOpensLoginAndNoDogOpensAddDog() {
        MainActivity a = open();
        assertEquals(LoginActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        assertTrue(a.isFinishing());
        // The first activity is closed here because the second open overwrites controller, and
        // tearDown only closes the last one.
        controller.pause().stop().destroy();
        TestServer.signIn("13500000105");
        a = open();
        assertEquals(AddDogActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void withoutNetworkTheRetryViewAsksAgain() throws Exception {
        TestServer.signInWithDog("13500000106");
        Field field = ApiServiceHolder.class.getDeclaredField("instance");
        field.setAccessible(true);
        // The real service is read from ApiServiceHolder's static instance so that the finally
        // block can put it back.
        final ApiService real = (ApiService) field.get(null);
        // A one-element array lets the lambda read a flag the test flips later.
        final boolean[] offline = {true};
        // The dynamic proxy fails only initApp, with an UnknownHostException, while offline[0] is
        // true. Every other call goes to the real service.
        field.set(null, Proxy.newProxyInstance(ApiService.class.getClassLoader(), new Class<?>[]{ApiService.class},
                (proxy, method, args) -> offline[0] && method.getName().equals("initApp")
                        ? Observable.error(new UnknownHostException("offline")) : method.invoke(real, args)));
        try {
            controller = HomeMapSteps.start();
            final MainActivity a = controller.get();
            // The retry view is the LinearLayout appended last to mapviewLayout.
            TestServer.waitFor("retry view", () -> a.mapviewLayout.getChildAt(a.mapviewLayout.getChildCount() - 1)
                    instanceof android.widget.LinearLayout);
            assertEquals(View.VISIBLE, a.findViewById(R.id.tv_net_disconnect).getVisibility());
            View retry = a.mapviewLayout.getChildAt(a.mapviewLayout.getChildCount() - 1);
            // The flag is cleared before the click, so the retried initApp reaches the real
            // service.
            offline[0] = false;
            retry.performClick();
            // The click detaches the retry view before init runs again.
            assertEquals(null, retry.getParent());
            TestServer.waitFor("init", () -> a.initData != null);
            assertNotNull(a.initData.getNewestVersion());
        } finally {
            // Restored in finally because the holder is static and other tests use it.
            field.set(null, real);
        }
    }
}
