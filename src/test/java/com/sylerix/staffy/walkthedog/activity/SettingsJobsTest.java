/*
 * Robolectric tests that drive SettingActivity and the small screens it leads to: About with the
 * guide and version intro, the feedback dialog, the update check, the money bag rules and the
 * shop. setUp prepares TestServer and a fresh bus before building a resumed SettingActivity, so
 * the screen's own startup work runs against that server. Each test taps a view, then reads what
 * Robolectric recorded: the next started activity or service, the latest dialog or the latest
 * toast. Child screens are rebuilt from the recorded intent and closed through their back view.
 * tearDown clears the version property that the update test raises.
 */
package com.sylerix.staffy.walkthedog.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylerix.staffy.walkthedog.R;
import com.sylerix.staffy.walkthedog.TestServer;
import com.sylerix.staffy.walkthedog.service.UpdateService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.utils.PrefsUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings (about with the guide and the version intro, feedback, the update check) and the small screens: money bag rules, shop. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {
    private SettingActivity settings;

    @Before
    public void setUp() {
        // TestServer.get() is called for its effect before the activity is built, so the settings
        // screen's startup work already finds the server in place.
        TestServer.get();
        TestServer.freshBus();
        // setup() takes the activity through create, start and resume, so its views and listeners
        // exist before any tap.
        settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // @After runs even when a test fails, so a raised server.versionCode never carries over
        // into another test.
        System.clearProperty("server.versionCode");
    }

    /**
     * Looks the id up on the settings screen only; views on child screens are passed to
     * TestServer.tap directly.
     */
    private void tap(int id) {
        TestServer.tap(settings.findViewById(id));
    }

    /**
     * For screens built directly with Robolectric, clicking the back view must leave the screen
     * finishing; nothing else is checked.
     */
    private static void back(Activity screen, int id) {
        screen.findViewById(id).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void settingsShowTheVersionAndOpenAboutAndFeedback() {
        assertEquals("乐享遛狗新模式 V1.0", ((TextView) settings.findViewById(R.id.tv_version)).getText().toString());
        // The logo width is compared in pixels through dpToPx(160), so the check holds at any
        // screen density.
        assertEquals(settings.dpToPx(160), settings.findViewById(R.id.logo).getLayoutParams().width);

        tap(R.id.setting_rl_aboutus);
        // getNextStartedActivity consumes the recorded intent, and the About screen is then built
        // from that same intent.
        Intent about = shadowOf(settings).getNextStartedActivity();
        assertEquals(AboutUsActivity.class.getName(), about.getComponent().getClassName());
        back(Robolectric.buildActivity(AboutUsActivity.class, about).setup().get(), R.id.setting_ll_back);

        tap(R.id.setting_rl_opinion);
        // Feedback opens a dialog instead of a screen; its text sits in android.R.id.message, the
        // platform's AlertDialog message view.
        Dialog feedback = ShadowDialog.getLatestDialog();
        assertEquals(settings.getString(R.string.feedback_welcome),
                ((TextView) feedback.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void aboutOpensTheGuideThatClosesBackAndTheVersionIntro() {
        tap(R.id.setting_rl_aboutus);
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        TestServer.tap(about.findViewById(R.id.about_rl_guide));
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class,
                shadowOf(about).getNextStartedActivity()).setup().get();
        ((ViewPager) guide.findViewById(R.id.viewpager)).setCurrentItem(3);
        guide.startButton.performClick();
        // From the guide's start button, no new screen is started; the guide only finishes, which
        // leaves the About screen underneath.
        assertNull(shadowOf(guide).getNextStartedActivity());
        assertTrue(guide.isFinishing());

        TestServer.tap(about.findViewById(R.id.about_rl_version));
        Intent intro = shadowOf(about).getNextStartedActivity();
        assertEquals(VersionIntroActivity.class.getName(), intro.getComponent().getClassName());
        back(Robolectric.buildActivity(VersionIntroActivity.class, intro).setup().get(), R.id.setting_ll_back);
        // Closing the version intro must not close About as well.
        assertFalse(about.isFinishing());
    }

    @Test
    public void updateCheckToastsWhenNewestElseOffersTheDownload() {
        tap(R.id.setting_rl_evaluate);
        // With the default version code, the check ends in the up-to-date toast and opens no
        // dialog.
        TestServer.waitFor("v1/init", () -> "当前已经是最新版".equals(ShadowToast.getTextOfLatestToast()));

        // Raising server.versionCode to "2" makes the next check report a newer version, so the
        // update dialog appears; tearDown clears the property.
        System.setProperty("server.versionCode", "2");
        tap(R.id.setting_rl_evaluate);
        // The wait also requires the ok button, so a dialog without one cannot satisfy it.
        TestServer.waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("修复已知问题，提升稳定性。", ((TextView) dialog.findViewById(R.id.dialog_content_tv)).getText());
        dialog.findViewById(R.id.cancle_btn).performClick();
        // Idling the main looper runs the work posted by the cancel click before the preference
        // and the service queue are read.
        shadowOf(Looper.getMainLooper()).idle();
        // Cancelling still records is_need_update as true, but it starts no download service.
        assertTrue(PrefsUtil.getBoolean(settings, "is_need_update"));
        assertNull(shadowOf(settings).getNextStartedService());

        tap(R.id.setting_rl_evaluate);
        // getLatestDialog still returns the cancelled dialog, so the wait is for a different
        // instance.
        TestServer.waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() != dialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        // Confirming starts UpdateService with a title and a download URL built from the server's
        // base URL plus download/app.apk.
        Intent download = shadowOf(settings).getNextStartedService();
        assertEquals(UpdateService.class.getName(), download.getComponent().getClassName());
        assertEquals("遛狗2", download.getStringExtra("title"));
        assertEquals(TestServer.get().baseUrl() + "download/app.apk", download.getStringExtra("download_url"));
    }

    @Test
    public void moneyBagRulesAndShopShowAndCloseOnBack() {
        MoneyBagIntroActivity rules = Robolectric.buildActivity(MoneyBagIntroActivity.class).setup().get();
        ImageView rule = (ImageView) rules.findViewById(R.id.iv_red_rule);
        // The rule image must be decoded into a real bitmap, not just have a drawable set.
        assertNotNull(((BitmapDrawable) rule.getDrawable()).getBitmap());
        back(rules, R.id.setting_ll_back);

        // shop_money arrives as a string extra, and the shop shows it unchanged.
        Intent withBalance = new Intent().putExtra("shop_money", "12.50");
        ShopVActivity shop = Robolectric.buildActivity(ShopVActivity.class, withBalance).setup().get();
        assertEquals("12.50", ((TextView) shop.findViewById(R.id.id_money)).getText().toString());
        back(shop, R.id.finish_ll_back);
        // The child screens here were built on their own, so closing them leaves the settings
        // screen running.
        assertFalse(settings.isFinishing());
    }
}
