/*
 * Robolectric tests for the profile edit screen and the crop screen, run against the in-process
 * TestServer. Before each test the server is fetched and the bus made fresh, then the Catcher is
 * registered so the events the screens post can be checked; it is unregistered afterwards. The
 * edit test loads the profile, sends a photo through camera, crop and upload, changes nick and
 * sex, and finishes, then reads the user back from the server and from prefs. A second edit test
 * expires the session first. The crop test writes a landscape JPEG whose EXIF says it is turned a
 * quarter, and checks that the screen shows it upright and hands back a square file.
 */
package com.sylerix.staffy.walkthedog.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylerix.staffy.walkthedog.R;
import com.sylerix.staffy.walkthedog.TestServer;
import com.sylerix.staffy.walkthedog.customview.LoadingDialog;
import com.sylerix.staffy.walkthedog.model.BaseModel.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import app.network.ApiServiceHolder;
import app.utils.ImageUtils;
import app.utils.PrefsUtil;
import de.greenrobot.event.EventBus;
import events.UpdateDataEvent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Edit the profile, and crop a photo. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Collects every UpdateDataEvent and BreedSelectedEvent posted on the default bus, in order,
     * so a test can look at the last one.
     */
    private final ScreenSteps.Catcher catcher = new ScreenSteps.Catcher();

    @Before
    public void setUp() {
        TestServer.get();
        // The bus is made fresh before the catcher registers on EventBus.getDefault(), so the
        // catcher is registered on the bus the screens then use.
        TestServer.freshBus();
        EventBus.getDefault().register(catcher);
    }

    @After
    public void tearDown() {
        // Unregistered so a later test's catcher is the only one that receives that test's events.
        EventBus.getDefault().unregister(catcher);
    }

    @Test
    public void editProfileLoadsOnceAndSavesPhotoNickAndSex() throws Exception {
        TestServer.signIn("13700000011");
        ActivityController<PersonalChangeActivity> controller =
                Robolectric.buildActivity(PersonalChangeActivity.class).setup();
        PersonalChangeActivity screen = controller.get();
        EditText nick = (EditText) screen.findViewById(R.id.ed_nick);
        // Polls until the screen holds a user, which means the profile request has answered.
        TestServer.waitFor("user", () -> screen.user != null);
        // Counts every LoadingDialog shown so far; exactly one means the profile was fetched once
        // and not again when the screen resumed.
        long loads = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof LoadingDialog).count();
        assertEquals(1, loads);

        // Runs the whole camera, crop and upload chain and returns only once the upload's loading
        // dialog has closed.
        ScreenSteps.takePhoto(screen, screen.findViewById(R.id.person_rl_head));
        nick.setText("Walker");
        // Row index 1 of the "choosepersonsex" picker: the label checked next and the saved gender
        // "F" both come from that row.
        ScreenSteps.pickSex(screen, screen.findViewById(R.id.personal_rl_sex_change), "choosepersonsex", 1);
        assertEquals("女", ((TextView) screen.findViewById(R.id.person_tv_sex)).getText().toString());
        screen.findViewById(R.id.finish_rl_finish).performClick();

        // The screen finishing is the sign that the save has answered.
        TestServer.waitFor("saved", screen::isFinishing);
        User user = ApiServiceHolder.getInstance().getUserInfo().toBlocking().first().getData().getUser();
        assertEquals("Walker", user.getNick());
        assertEquals("F", user.getGender());
        // The avatar sign the server stored must match the one kept in prefs, and fetching it must
        // give a non-empty file, which proves the photo was uploaded.
        assertEquals(user.getAvatar(), PrefsUtil.getString(app, "user_avatar"));
        assertTrue(ScreenSteps.image(user.getAvatar()).length > 0);
        assertEquals("Walker", PrefsUtil.getString(app, "user_name"));
        // The last event posted must be the UpdateDataEvent that the save sends.
        assertTrue(catcher.got.get(catcher.got.size() - 1) instanceof UpdateDataEvent);
        // Driven to destroy so no live screen is carried into the next test.
        controller.pause().stop().destroy();
    }

    /** The session ran out, so the profile never loads: a sex can still be picked and finish tapped. */
    @Test
    public void aProfileThatDidNotLoadStillTakesSexAndFinish() throws Exception {
        TestServer.signIn("13700000012");
        // Overwrites the token just issued with one the server does not accept, so the profile
        // load is refused and the user stays null.
        PrefsUtil.putString(app, "token", "expired");
        ActivityController<PersonalChangeActivity> controller =
                Robolectric.buildActivity(PersonalChangeActivity.class).setup();
        PersonalChangeActivity screen = controller.get();
        // The latest dialog is the loading dialog, and its hiding marks the refused load as
        // answered.
        TestServer.waitFor("the refused load", () -> !ShadowDialog.getLatestDialog().isShowing());
        ScreenSteps.pickSex(screen, screen.findViewById(R.id.personal_rl_sex_change), "choosepersonsex", 1);
        assertEquals("女", ((TextView) screen.findViewById(R.id.person_tv_sex)).getText().toString());
        // No assertion follows. The test passes as long as the sex pick and the finish tap
        // complete without throwing while the profile is not loaded.
        screen.findViewById(R.id.finish_rl_finish).performClick();
        controller.pause().stop().destroy();
    }

    @Test
    public void cropTurnsThePhotoByItsExifAngleAndReturnsASquare() throws Exception {
        File photo = new File(ImageUtils.getImageDir(), "turned.jpg");
        FileOutputStream out = new FileOutputStream(photo);
        // The photo is 400x200, landscape, left half red and right half blue.
        ScreenSteps.photo().compress(Bitmap.CompressFormat.JPEG, 100, out);
        out.close();
        ExifInterface exif = new ExifInterface(photo.getPath());
        // The orientation tag is set to a quarter turn, so a reader that honours EXIF sees the
        // photo as 200 wide and 400 high.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();

        Intent intent = new Intent(app, CropActivity.class).setData(Uri.fromFile(photo));
        CropActivity crop = Robolectric.buildActivity(CropActivity.class, intent).setup().get();
        // Shown turned a quarter: 200 wide, 400 high.
        Drawable shown = ScreenSteps.find(crop.cropView, ImageView.class).getDrawable();
        assertEquals(2 * shown.getIntrinsicWidth(), shown.getIntrinsicHeight());
        crop.findViewById(R.id.tv_complete).performClick();
        // The crop screen answers with code 1, which is RESULT_FIRST_USER and not RESULT_OK (-1).
        assertEquals(1, shadowOf(crop).getResultCode());
        String path = shadowOf(crop).getResultIntent().getStringExtra("avatar_path");
        // The cropped file is written under the app's image directory.
        assertTrue(path.startsWith(ImageUtils.getImageDir()));
        Bitmap square = BitmapFactory.decodeFile(path);
        // A side of 200 is the short side of the turned 200x400 photo, so the square spans the
        // full width.
        assertEquals(200, square.getWidth());
        assertEquals(200, square.getHeight());

        // A second crop screen is built from the same intent to check that the back button cancels
        // without writing anything.
        CropActivity back = Robolectric.buildActivity(CropActivity.class, intent).setup().get();
        back.findViewById(R.id.iv_back).performClick();
        assertTrue(back.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(back).getResultCode());
    }
}
