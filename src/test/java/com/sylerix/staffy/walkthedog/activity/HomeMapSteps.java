package com.sylerix.staffy.walkthedog.activity;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sylerix.staffy.walkthedog.TestServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.OutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.Callable;

import app.network.ApiServiceHolder;
import app.utils.ClickGuard;
import app.utils.PrefsUtil;

import static org.robolectric.Shadows.shadowOf;

/** Steps on the home map: a signed-in user with a dog, fixes, the clock, and a second walker. */
final class HomeMapSteps {
    /** Shanghai, 60 m from the approved park 5 of places.json; no other test walks here. */
    static final double LAT = 31.2200, LNG = 121.4205;
    private static long fixTime = System.currentTimeMillis();

    private HomeMapSteps() {
    }

    /** Signs the user in with a dog that has an avatar; returns the avatar's image sign. */
    static String signInWithDog(String mobile) {
        TestServer.signIn(mobile);
        byte[] png = java.util.Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");
        String sign = ApiServiceHolder.getInstance().uploadImage(okhttp3.RequestBody.create(
                okhttp3.MediaType.parse("image/png"), png)).toBlocking().first().getData().getImage().getSign();
        ApiServiceHolder.getInstance().createDog("Dou", "M", sign, "111", "2015-01-01").toBlocking().first();
        return sign;
    }

    static ActivityController<MainActivity> start() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Taps are compared with the last accepted one on a clock that restarts for every test.
        try {
            java.lang.reflect.Field last = ClickGuard.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, Long.MIN_VALUE / 2);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** Starts the map, gives the first fix and runs until the start panel is up. */
    static ActivityController<MainActivity> openMap() {
        ActivityController<MainActivity> c = start();
        final MainActivity a = c.get();
        userCentre(a);
        fix(LAT, LNG);
        run("start panel", () -> a.placeCreateText.getVisibility() == android.view.View.VISIBLE && a.myMarker != null && a.myMarker.isVisible());
        return c;
    }

    /**
     * Waits for v1/usercenter: the own marker is drawn from the dog avatar it stores (AddDogActivity
     * stores it as well, on the way a new user comes).
     */
    static void userCentre(MainActivity a) {
        TestServer.waitFor("user centre", () -> !PrefsUtil.getString(a, "dog_avatar").isEmpty());
    }

    /** Ends the signed-in user's walk, if one is open, so that it does not show on later maps. */
    static void endWalk() {
        ApiServiceHolder.getInstance().forceEndWalk().toBlocking().first();
    }

    /** A GPS fix, 5 s after the one before (for the app and for the location manager's interval). */
    static void fix(double lat, double lng) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        fixTime += 5000;
        l.setTime(fixTime);
        l.setElapsedRealtimeNanos(fixTime * 1000000L);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .simulateLocation(l);
    }

    /** Runs the main looper, its clock 100 ms a step, until the condition holds (10 s real time). */
    static void run(String what, Callable<Boolean> condition) {
        long deadline = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > deadline) {
                    throw new AssertionError("timed out waiting for " + what);
                }
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(10);
            }
        } catch (RuntimeException | Error e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Another user walking a dog, through the server's plain HTTP API. */
    static final class Walker {
        final String userId, token, dogId;

        Walker(String mobile, String avatar) {
            post("v1/loginsmscode", "mobile", mobile);
            JsonObject login = post("v1/login", "mobile", mobile, "code", TestServer.get().lastSmsCode(mobile), "system", "A");
            userId = login.getAsJsonObject("user").get("id").getAsString();
            token = login.get("token").getAsString();
            dogId = call("v1/dogcreate", "nick", "Huahua", "gender", "F", "avatar", avatar, "dogBreedFCI", "111",
                    "bornAt", "2014-05-01").getAsJsonObject("dog").get("id").getAsString();
        }

        JsonObject call(String path, String... form) {
            String[] all = java.util.Arrays.copyOf(form, form.length + 4);
            all[form.length] = "userId";
            all[form.length + 1] = userId;
            all[form.length + 2] = "token";
            all[form.length + 3] = token;
            return post(path, all);
        }

        void walkTo(double lat, double lng) {
            call("v1/walk", "lat", "" + lat, "long", "" + lng);
        }
    }

    static JsonObject post(String path, String... form) {
        try {
            StringBuilder body = new StringBuilder();
            for (int i = 0; i < form.length; i += 2) {
                body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
            }
            HttpURLConnection http = (HttpURLConnection) new URL(TestServer.get().baseUrl() + path).openConnection();
            http.setDoOutput(true);
            http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = http.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            JsonObject result = new JsonParser().parse(new InputStreamReader(http.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject();
            if (!"100".equals(result.get("code").getAsString())) {
                throw new AssertionError(path + ": " + result);
            }
            return result.get("data").isJsonObject() ? result.getAsJsonObject("data") : null;
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
