package com.sylerix.staffy.walkthedog;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import app.network.ApiService;
import app.network.ApiServiceHolder;
import app.utils.PrefsUtil;
import com.sylerix.staffy.walkthedog.model.Login;
import de.greenrobot.event.EventBus;
import server.ApiServer;

import static org.robolectric.Shadows.shadowOf;

/** The replacement server, started once in-process on a free loopback port, and the app pointed at it. */
public final class TestServer {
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
        api.requestLoginSmsCode(mobile).toBlocking().first();
        Login login = api.login(mobile, get().lastSmsCode(mobile), "A").toBlocking().first().getData();
        PrefsUtil.putString(RuntimeEnvironment.getApplication(), "is_login", "A");
        PrefsUtil.putString(RuntimeEnvironment.getApplication(), "userId", login.getUser().getId());
        PrefsUtil.putString(RuntimeEnvironment.getApplication(), "token", login.getToken());
        return login;
    }

    /** A new default EventBus, so that screens left registered by an earlier test get nothing. */
    public static void freshBus() {
        try {
            Field field = EventBus.class.getDeclaredField("defaultInstance");
            field.setAccessible(true);
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitFor(String what, Callable<Boolean> condition) {
        long deadline = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > deadline) {
                    throw new AssertionError("timed out waiting for " + what);
                }
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        } catch (RuntimeException | Error e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Lets ClickGuard take the next tap, as after a pause: its last tap is static, while the
     * clock starts again in every test.
     */
    public static void pastClickGuard() {
        try {
            Field last = app.utils.ClickGuard.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, android.os.SystemClock.elapsedRealtime() - 1000);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
