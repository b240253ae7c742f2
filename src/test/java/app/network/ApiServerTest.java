/*
 * Robolectric tests that send the app's own ApiServiceHolder requests to the in-process
 * TestServer. Each test signs in through TestServer, which stores the userId and token in
 * preferences, then subscribes on the io scheduler with results observed on the main looper. It
 * then runs that looper through TestServer.waitFor until a ResultObserver callback or an EventBus
 * event arrives.
 */
package app.network;

import android.content.Context;

import com.sylerix.staffy.walkthedog.TestServer;
import com.sylerix.staffy.walkthedog.model.Login;
import com.sylerix.staffy.walkthedog.model.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import app.utils.PrefsUtil;
import de.greenrobot.event.EventBus;
import events.LoginTimeoutEvent;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;

/** The app's own network layer against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class ApiServerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private Login login(String mobile) {
        TestServer.get();
        return TestServer.signIn(mobile);
    }

    @Test
    public void sessionRequestIsAnsweredThroughResultObserver() {
        Login login = login("13800000001");
        // The reference hands the result from onData, which runs on the main looper, to the
        // condition that waitFor checks on the test thread.
        final AtomicReference<UserInfo> got = new AtomicReference<UserInfo>();
        ApiServiceHolder.getInstance().getUserInfo()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<UserInfo>() {
                    @Override
                    public void onData(UserInfo data) {
                        got.set(data);
                    }
                });
        TestServer.waitFor("v1/user", () -> got.get() != null);
        // The answer must belong to the user just signed in, matched by id and by mobile.
        assertEquals(login.getUser().getId(), got.get().getUser().getId());
        assertEquals("13800000001", got.get().getUser().getMobile());
    }

    /**
     * Public, with a public onEvent method, so EventBus can find and call it by reflection.
     * received is volatile because the event may arrive on the thread that posts it rather than on
     * the test thread.
     */
    public static class TimeoutReceiver {
        volatile boolean received;

        public void onEvent(LoginTimeoutEvent event) {
            received = event.value;
        }
    }

    @Test
    public void badTokenComesBackAsLoginTimeout() {
        login("13800000002");
        // Replaces the stored token after sign-in, so the next request carries one the server does
        // not accept.
        PrefsUtil.putString(context, "token", "not-the-token");
        TimeoutReceiver receiver = new TimeoutReceiver();
        EventBus.getDefault().register(receiver);
        try {
            ApiServiceHolder.getInstance().getUserCenter()
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResultObserver<Object>() {
                    });
            TestServer.waitFor("the login-timeout event", () -> receiver.received);
        } finally {
            EventBus.getDefault().unregister(receiver);
        }
    }
}
