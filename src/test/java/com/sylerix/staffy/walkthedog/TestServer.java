/*
 * Shared harness for the Robolectric tests. get starts one ApiServer per JVM on a loopback port
 * and publishes its URL in the walkthedog.baseUrl system property. signIn, signInWithDog and
 * upload then go through the app's ApiServiceHolder, while post and postAs go straight over HTTP.
 * signIn leaves the session in the app's preferences, so helpers that act as the user must run
 * after it. The other helpers reset static state between tests, feed GPS fixes to the shadow
 * LocationManager, and run the main looper on a standing clock (waitFor) or an advancing one
 * (waitOnClock, later).
 */
package com.sylerix.staffy.walkthedog;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Base64;
import java.util.concurrent.Callable;

import app.network.ApiService;
import app.network.ApiServiceHolder;
import app.utils.ClickGuard;
import app.utils.PrefsUtil;
import com.sylerix.staffy.walkthedog.model.Login;
import de.greenrobot.event.EventBus;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import server.ApiServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The replacement server, started once in-process on a free loopback port, and the app pointed at it;
 * with the steps the tests share: signing in, form POSTs, taps, fixes and running the main looper.
 */
public final class TestServer {
    /**
     * Kept for the whole JVM and never stopped, so every test class shares one server and whatever
     * data earlier tests left in it.
     */
    private static ApiServer server;

    private TestServer() {
    }

    public static synchronized ApiServer get() {
        if (server == null) {
            try {
                server = ApiServer.start("127.0.0.1", 0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("walkthedog.baseUrl", server.baseUrl());
        }
        return server;
    }

    /**
     * Signs a user in through the app's own ApiService and stores the session as the login screen
     * does, so that a test can start behind the login.
     */
    public static Login signIn(String mobile) {
        ApiService api = ApiServiceHolder.getInstance();
        // The SMS code is requested first so that lastSmsCode has a code to return.
        // toBlocking().first() waits for each answer on the calling thread and throws if the call
        // fails.
        api.requestLoginSmsCode(mobile).toBlocking().first();
        Login login = api.login(mobile, get().lastSmsCode(mobile), "A").toBlocking().first().getData();
        // is_login "A" is the value StartTest relies on to route the welcome screen to
        // MainActivity.
        PrefsUtil.putString(RuntimeEnvironment.getApplication(), "is_login", "A");
        PrefsUtil.putString(RuntimeEnvironment.getApplication(), "userId", login.getUser().getId());
        PrefsUtil.putString(RuntimeEnvironment.getApplication(), "token", login.getToken());
        return login;
    }

    /** Signs the user in with a dog, Dou, whose avatar is a 1x1 PNG; returns the avatar's image sign. */
    public static String signInWithDog(String mobile) {
        signIn(mobile);
        // The bytes are uploaded first because createDog takes the returned image sign, not the
        // picture.
        String sign = upload(Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=="));
        ApiServiceHolder.getInstance().createDog("Dou", "M", sign, "111", "2015-01-01").toBlocking().first();
        return sign;
    }

    /** Uploads a picture as the signed-in user, through the app's ApiService; returns its image sign. */
    public static String upload(byte[] png) {
        return ApiServiceHolder.getInstance().uploadImage(RequestBody.create(MediaType.parse("image/png"), png))
                .toBlocking().first().getData().getImage().getSign();
    }

    /** A plain form POST (name, value, ...) straight to the server; returns the answer's body. */
    public static String post(String path, String... form) {
        try {
            StringBuilder body = new StringBuilder();
            // Entries are read two at a time, name then value, so form needs an even length. Names
            // go in as given and values are URL-encoded: ("a", "x y", "b", "1") gives a=x+y&b=1.
            for (int i = 0; i < form.length; i += 2) {
                body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
            }
            HttpURLConnection http = (HttpURLConnection) new URL(get().baseUrl() + path).openConnection();
            http.setDoOutput(true);
            http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // The body stream is closed before the answer is read. getInputStream throws
            // IOException on an error status, which comes back wrapped in IllegalStateException.
            try (OutputStream out = http.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            return new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** As post, as the user with this id and token. */
    public static String postAs(String userId, String token, String path, String... form) {
        // The identity pairs go first and the caller's form follows: postAs("7", "t", "p", "a",
        // "1") posts userId=7&token=t&a=1 to path p.
        String[] all = new String[form.length + 4];
        all[0] = "userId";
        all[1] = userId;
        all[2] = "token";
        all[3] = token;
        System.arraycopy(form, 0, all, 4, form.length);
        return post(path, all);
    }

    /** A new default EventBus, so that screens left registered by an earlier test get nothing. */
    public static void freshBus() {
        try {
            // Clearing the private static defaultInstance makes the next EventBus.getDefault()
            // build a new bus; if the field is not found, the call ends in IllegalStateException.
            Field field = EventBus.class.getDeclaredField("defaultInstance");
            field.setAccessible(true);
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A GPS fix at (lat, lng), taken at time (ms), its elapsed time elapsedNanos. */
    public static void fix(double lat, double lng, long time, long elapsedNanos) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(time);
        location.setElapsedRealtimeNanos(elapsedNanos);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .simulateLocation(location);
    }

    /** Runs the main looper's delayed work up to ms from now. */
    public static void later(long ms) {
        // idleFor moves the looper clock forward by ms and runs each task when its time comes, so
        // delayed posts within that span fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the main looper, its clock standing, until the condition holds; fails after ten seconds. */
    public static void waitFor(String what, Callable<Boolean> condition) {
        waitFor(what, 0, 20, condition);
    }

    /**
     * Runs the main looper, its clock going on 100 ms a step (timers and animations run), until the
     * condition holds; fails after ten seconds of real time.
     */
    public static void waitOnClock(String what, Callable<Boolean> condition) {
        // Each miss moves the clock 100 ms for only 10 ms of sleep, so the ten real seconds can
        // cover far more looper time.
        waitFor(what, 100, 10, condition);
    }

    /** After each miss, runs the main looper clockMs on (0: only what is due) and sleeps pauseMs. */
    private static void waitFor(String what, long clockMs, long pauseMs, Callable<Boolean> condition) {
        // The deadline is real time and is checked only after a miss, so a condition that is
        // already true returns at once without running the looper.
        long deadline = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > deadline) {
                    throw new AssertionError("timed out waiting for " + what);
                }
                if (clockMs == 0) {
                    shadowOf(Looper.getMainLooper()).idle();
                } else {
                    later(clockMs);
                }
                Thread.sleep(pauseMs);
            }
        } catch (RuntimeException | Error e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Waits on real time until every thread of the named class sleeps. The app's polling threads
     * outlive their test; one that read its flag before the test cleared it may still post to the
     * main looper, where the post would land in the next test.
     */
    public static void waitAsleep(String threadClass) {
        waitFor(threadClass + " asleep", () -> {
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                // Threads are matched by simple class name, which is empty for an anonymous class.
                // Only TIMED_WAITING counts as asleep, so a running, blocked or untimed waiting
                // thread keeps the wait going. If no thread matches at all, the wait ends at once.
                if (thread.getClass().getSimpleName().equals(threadClass)
                        && thread.getState() != Thread.State.TIMED_WAITING) {
                    return false;
                }
            }
            return true;
        });
    }

    /**
     * Lets ClickGuard take the next tap, as after a pause: its last tap is static, while the
     * clock starts again in every test.
     */
    public static void pastClickGuard() {
        try {
            Field last = ClickGuard.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            // Set one second before the looper clock's current elapsedRealtime, so the next tap
            // sees a one-second gap since the last.
            last.setLong(null, SystemClock.elapsedRealtime() - 1000);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A tap that ClickGuard lets through, as one after a pause would be. */
    public static void tap(View view) {
        // The guard is reset before every click, so taps in quick succession all go through.
        pastClickGuard();
        view.performClick();
    }
}
