/*
 * Robolectric tests of ShareActivity given a saved picture through its "pic" extra. setUp replaces
 * the bus and registers an Events subscriber. It then writes a 4×4 bitmap to the image directory
 * and builds the activity with that file's path. The first test lets scheduled work run and checks
 * the success toast and the order of the posted events. The second test opens the QR tip, closes
 * it, copies the link to the clipboard and closes the panel through its parent view. Both tests
 * destroy the controller so the activity does not outlive the test.
 */
package com.sylerix.staffy.walkthedog.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.sylerix.staffy.walkthedog.R;
import com.sylerix.staffy.walkthedog.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.utils.ImageUtils;
import de.greenrobot.event.EventBus;
import events.ShareOpenEvent;
import events.ShareRedEvent;

import static com.sylerix.staffy.walkthedog.TestServer.later;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** ShareActivity: shares its "pic" to WeChat Moments and posts the result; corner buttons, QR tip, copy link, close. */
@RunWith(RobolectricTestRunner.class)
public class ShareActivityJobsTest {

    /**
     * Records ShareOpenEvent and ShareRedEvent in arrival order. The class and its onEvent methods
     * are public because the greenrobot EventBus finds handlers by method name and parameter type.
     */
    public static class Events {
        final List<Object> got = new ArrayList<>();

        public void onEvent(ShareOpenEvent event) {
            got.add(event);
        }

        public void onEvent(ShareRedEvent event) {
            got.add(event);
        }
    }

    private final Events events = new Events();
    private ActivityController<ShareActivity> controller;

    @Before
    public void setUp() {
        // The bus is replaced before events is registered, so only this test's subscriber receives
        // what ShareActivity posts.
        TestServer.freshBus();
        EventBus.getDefault().register(events);
        File pic = new File(ImageUtils.getImageDir() + "share-test.jpg");
        // The picture has to exist on disk before the activity is built, because the activity is
        // given only its path.
        ImageUtils.saveBitmap(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), pic);
        controller = Robolectric.buildActivity(ShareActivity.class,
                new Intent().putExtra("pic", pic.getPath())).setup();
    }

    @Test
    public void sharesThePicAndPostsTheResult() {
        // After later(0), the share has completed: the test expects the success toast, then an
        // open event followed by a ShareRedEvent whose value is true.
        later(0);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertTrue(events.got.get(0) instanceof ShareOpenEvent);
        assertTrue(((ShareRedEvent) events.got.get(1)).value);
        controller.pause().stop().destroy();
    }

    @Test
    public void qrTipCopyLinkAndClose() {
        ShareActivity activity = controller.get();
        // Each 600 pause lets the animated change finish before it is checked, as the full scale
        // of 1 and the translation back to 0 show.
        later(600);
        activity.findViewById(R.id.qrcode).performClick();
        later(600);
        View tip = activity.findViewById(R.id.tvScan);
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals(1f, tip.getScaleX(), 0f);
        tip.performClick();
        later(600);
        assertEquals(View.INVISIBLE, tip.getVisibility());
        assertEquals(0f, activity.findViewById(R.id.qrcode).getTranslationX(), 0f);

        activity.findViewById(R.id.copyLink).performClick();
        assertEquals("分享链接已复制到剪切板", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard's first item must hold the share link as plain text.
        assertEquals("http://api.share.example", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Tapping the parent view outside the panel finishes the activity.
        activity.findViewById(R.id.parent).performClick();
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
    }
}
