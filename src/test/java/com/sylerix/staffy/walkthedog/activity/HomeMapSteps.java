/*
 * Shared steps for the home-map tests. They build MainActivity with location permission, wait for
 * the user centre, feed GPS fixes a fixed time apart, end a walk, and create a second walking user
 * through the server's form API. Fix times come from one static counter, so they keep increasing
 * across every test that runs in the same JVM.
 */
package com.sylerix.staffy.walkthedog.activity;

import android.Manifest;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sylerix.staffy.walkthedog.TestServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.network.ApiServiceHolder;
import app.utils.PrefsUtil;

import static org.robolectric.Shadows.shadowOf;

/** Steps on the home map: opening it, fixes, and a second walker. */
final class HomeMapSteps {
    /** Shanghai, 60 m from the approved park 5 of places.json; no other test walks here. */
    static final double LAT = 31.2200, LNG = 121.4205;
    /**
     * Starts at the wall-clock time when the class loads and only ever grows, by 5000 ms per fix.
     */
    private static long fixTime = System.currentTimeMillis();

    private HomeMapSteps() {
    }

    /** Starts the home screen, the location permission granted and ClickGuard ready for a tap. */
    static ActivityController<MainActivity> start() {
        // Granted before the activity is built, so the permission is already in place when it is
        // created.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        TestServer.pastClickGuard();
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** Starts the map, gives the first fix and runs until the start panel is up. */
    static ActivityController<MainActivity> openMap() {
        ActivityController<MainActivity> c = start();
        final MainActivity a = c.get();
        userCentre(a);
        fix(LAT, LNG);
        // Runs the scheduler clock until the park-create text and a visible own marker show that
        // the start panel is ready.
        TestServer.waitOnClock("start panel", () -> a.placeCreateText.getVisibility() == android.view.View.VISIBLE && a.myMarker != null && a.myMarker.isVisible());
        return c;
    }

    /**
     * Waits for v1/usercenter, which stores the dog's id and the avatar the own marker is drawn
     * from (a dog without a photo gets the server's default picture).
     */
    static void userCentre(MainActivity a) {
        // dog_id becomes non-empty once the user-centre answer has been stored.
        TestServer.waitFor("user centre", () -> !PrefsUtil.getString(a, "dog_id").isEmpty());
    }

    /** Ends the signed-in user's walk, if one is open, so that it does not show on later maps. */
    static void endWalk() {
        ApiServiceHolder.getInstance().forceEndWalk().toBlocking().first();
    }

    /** A GPS fix, 5 s after the one before (for the app and for the location manager's interval). */
    static void fix(double lat, double lng) {
        fixTime += 5000;
        // Passes the same instant in milliseconds and, multiplied by 1 000 000, in nanoseconds.
        // With the counter at T, the next fix is sent as T + 5000 ms and (T + 5000) × 10⁶ ns.
        TestServer.fix(lat, lng, fixTime, fixTime * 1000000L);
    }

    /** Another user walking a dog, through the server's plain HTTP API. */
    static final class Walker {
        final String userId, token, dogId;

        Walker(String mobile, String avatar) {
            // Asks for an SMS code, then logs in with the code the server last issued for that
            // number. data() throws unless each answer's code is 100.
            data("v1/loginsmscode", TestServer.post("v1/loginsmscode", "mobile", mobile));
            JsonObject login = data("v1/login",
                    TestServer.post("v1/login", "mobile", mobile, "code", TestServer.get().lastSmsCode(mobile), "system", "A"));
            userId = login.getAsJsonObject("user").get("id").getAsString();
            token = login.get("token").getAsString();
            // Creates the walker's dog with the given avatar key and reads its id from the dog
            // object in the answer.
            dogId = call("v1/dogcreate", "nick", "Huahua", "gender", "F", "avatar", avatar, "dogBreedFCI", "111",
                    "bornAt", "2014-05-01").getAsJsonObject("dog").get("id").getAsString();
        }

        JsonObject call(String path, String... form) {
            // Posts the form signed with this walker's user id and token.
            return data(path, TestServer.postAs(userId, token, path, form));
        }

        void walkTo(double lat, double lng) {
            // Coordinates are sent as decimal strings under the keys lat and long.
            call("v1/walk", "lat", "" + lat, "long", "" + lng);
        }
    }

    /** The data of a server answer; fails unless its code is 100. */
    private static JsonObject data(String path, String answer) {
        JsonObject result = new JsonParser().parse(answer).getAsJsonObject();
        // Any code other than 100 fails the test, reporting the path and the whole answer.
        if (!"100".equals(result.get("code").getAsString())) {
            throw new AssertionError(path + ": " + result);
        }
        // Answers whose data is not a JSON object, such as null or a plain value, give null.
        return result.get("data").isJsonObject() ? result.getAsJsonObject("data") : null;
    }
}
