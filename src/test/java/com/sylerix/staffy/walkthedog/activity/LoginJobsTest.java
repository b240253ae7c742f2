/*
 * Covers the first screens through Robolectric: the guide's last page leading to login, the
 * SMS-code button's countdown and its recovery after an error, phone login with wrong and right
 * codes, and the WeChat and QQ sign-ins. setUp builds one LoginActivity per test and tearDown
 * destroys it. The helpers type and click act on that screen, and opened returns the class name of
 * the next started activity, or null when none was started.
 */
package com.sylerix.staffy.walkthedog.activity;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sylerix.staffy.walkthedog.R;
import com.sylerix.staffy.walkthedog.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.utils.PrefsUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The guide, asking for an SMS code, and the phone, WeChat and QQ logins. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
    private ActivityController<LoginActivity> controller;
    private LoginActivity login;

    @Before
    public void setUp() {
        TestServer.get();
        TestServer.freshBus();
        controller = Robolectric.buildActivity(LoginActivity.class).setup();
        login = controller.get();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    private void type(int id, String text) {
        ((EditText) login.findViewById(id)).setText(text);
    }

    private void click(int id) {
        login.findViewById(id).performClick();
    }

    private String opened(android.app.Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void guideLastPageButtonOpensLogin() {
        // On the last page, index 3, the dots must hide and the start button appear. The button
        // opens login and finishes the guide.
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ((ViewPager) guide.findViewById(R.id.viewpager)).setCurrentItem(3);
        assertEquals(View.GONE, guide.pointLayout.getVisibility());
        assertEquals(View.VISIBLE, guide.startButton.getVisibility());
        guide.startButton.performClick();
        assertEquals(LoginActivity.class.getName(), opened(guide));
        assertTrue(guide.isFinishing());
    }

    /** Moves the clock on by whole seconds, one countdown frame each. */
    private void seconds(int n) {
        for (int i = 0; i < n; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    @Test
    public void smsCodeCountsDownAndAServerErrorFreesTheButton() {
        // Frames run as the clock moves on, not all at once on idle.
        ShadowChoreographer.setPaused(true);
        type(R.id.login_ed_name, "13900000010");
        click(R.id.login_tv_get_code);
        // The server recording a code for this number shows that the request went out.
        TestServer.waitFor("the SMS code", () -> TestServer.get().lastSmsCode("13900000010") != null);
        seconds(3);
        // Three seconds into the countdown, the button must read 58s.
        assertEquals("58s", login.getCodeButton.getText().toString());

        // A second screen with a seven-digit number must be refused with the invalid-number toast.
        LoginActivity other = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) other.findViewById(R.id.login_ed_name)).setText("1390000");
        other.getCodeButton.performClick();
        // A frame now and then, as on a phone: a changed label holds other messages until the next one.
        TestServer.waitFor("the error toast", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return "请输入正确的手机号".equals(ShadowToast.getTextOfLatestToast());
        });
        // Three seconds after the error, this screen's button must show its get-code label again,
        // even though the first screen is still counting down.
        seconds(3);
        assertEquals("获取验证码", other.getCodeButton.getText().toString());
        ((EditText) other.findViewById(R.id.login_ed_name)).setText("13900000011");
        other.getCodeButton.performClick();
        // A valid number on the freed button must reach the server again.
        TestServer.waitFor("a second request", () -> TestServer.get().lastSmsCode("13900000011") != null);
    }

    @Test
    public void phoneLoginStoresTheSessionAndOpensMainAndAWrongCodeShowsTheServerMessage() {
        type(R.id.login_ed_name, "13900000012");
        click(R.id.login_tv_get_code);
        TestServer.waitFor("the SMS code", () -> TestServer.get().lastSmsCode("13900000012") != null);
        // The code x must be rejected with the server's wrong-code toast, and the screen must stay
        // open.
        type(R.id.login_ed_password, "x");
        click(R.id.login_tv_bt);
        TestServer.waitFor("the error toast", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());

        // The code the server last issued must log in: the screen finishes, opens MainActivity,
        // and stores is_login as A, the mobile number and a non-empty token.
        type(R.id.login_ed_password, TestServer.get().lastSmsCode("13900000012"));
        click(R.id.login_tv_bt);
        TestServer.waitFor("main", login::isFinishing);
        assertEquals(MainActivity.class.getName(), opened(login));
        assertEquals("A", PrefsUtil.getString(login, "is_login"));
        assertEquals("13900000012", PrefsUtil.getString(login, "mobile"));
        assertFalse(PrefsUtil.getString(login, "token").isEmpty());
    }

    @Test
    public void weChatAndQqSignInLogIntoTheirOwnAccounts() {
        // WeChat sign-in must log in a user whose name starts with the WeChat-user prefix.
        click(R.id.login_weixin);
        TestServer.waitFor("main", login::isFinishing);
        assertEquals(MainActivity.class.getName(), opened(login));
        assertTrue(PrefsUtil.getString(login, "user_name").startsWith("微信用户"));
        String weChatUser = PrefsUtil.getString(login, "userId");

        // A fresh LoginActivity for QQ. Its stored userId must differ from the WeChat one, so each
        // provider gets its own account.
        LoginActivity qq = Robolectric.buildActivity(LoginActivity.class).setup().get();
        qq.findViewById(R.id.login_qq).performClick();
        TestServer.waitFor("main", qq::isFinishing);
        assertEquals(MainActivity.class.getName(), opened(qq));
        assertTrue(PrefsUtil.getString(qq, "user_name").startsWith("QQ用户"));
        assertFalse(weChatUser.equals(PrefsUtil.getString(qq, "userId")));
    }
}
