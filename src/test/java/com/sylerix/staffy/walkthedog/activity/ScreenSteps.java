/*
 * Static steps shared by the activity tests, standing in for what a user and an outside camera app
 * would do. takePhoto registers a camera activity and a media-store provider, then walks capture,
 * crop and upload by hand: it writes the photo to the Uri the screen asked for and passes each
 * result back through the screen's ShadowActivity. pickSex, pickDate and breedPicker drive the
 * shared pickers and run the main looper so their posted work completes. image() fetches a served
 * file, and find() searches a view tree for the first view of a type.
 */
package com.sylerix.staffy.walkthedog.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import com.sylerix.staffy.walkthedog.R;
import com.sylerix.staffy.walkthedog.TestServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.utils.ImageUtils;
import events.BreedSelectedEvent;
import events.UpdateDataEvent;

import static org.robolectric.Shadows.shadowOf;

/** What the user does on the shared pickers, and the outside camera app. */
final class ScreenSteps {

    /**
     * Holds only static steps and is never created.
     */
    private ScreenSteps() {
    }

    /** Takes the events the screens post. */
    public static class Catcher {
        /**
         * Events in the order they arrive; tests read the last entry.
         */
        final List<Object> got = new ArrayList<Object>();

        public void onEvent(UpdateDataEvent e) {
            got.add(e);
        }

        public void onEvent(BreedSelectedEvent e) {
            got.add(e);
        }
    }

    /** The media store's file scan, which the system runs on a camera intent's file Uri. */
    public static class MediaScan extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override
        public boolean onCreate() {
            // Reports the provider as created; the methods below answer nothing.
            return true;
        }

        @Override
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    /** A 400x200 photo, left half red, right half blue. */
    static Bitmap photo() {
        Bitmap bitmap = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        Paint blue = new Paint();
        blue.setColor(Color.BLUE);
        // Paints x from 200 to 400 blue, so the right half is blue and the left stays red.
        new Canvas(bitmap).drawRect(200, 0, 400, 200, blue);
        return bitmap;
    }

    /**
     * Taps the photo button; the camera app writes the photo where asked; the crop screen crops it
     * and hands it back; the upload runs until the loading dialog closes.
     */
    static void takePhoto(Activity screen, View button) throws Exception {
        // External storage is reported as mounted before the tap, so the screen has somewhere to
        // put the photo.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ComponentName camera = new ComponentName("camera.app", "camera.app.Capture");
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // An activity with an ACTION_IMAGE_CAPTURE filter in the DEFAULT category is registered,
        // so the capture intent resolves to something.
        pm.addActivityIfNotPresent(camera);
        IntentFilter filter = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        pm.addIntentFilterForActivity(camera, filter);
        // Registered under MediaStore.AUTHORITY, so the media store's calls reach MediaScan.
        Robolectric.setupContentProvider(MediaScan.class, MediaStore.AUTHORITY);
        TestServer.tap(button);
        ShadowActivity shadow = shadowOf(screen);
        // The capture is taken from the for-result queue. The same start is also queued as a plain
        // start, and taking it here keeps later checks from reading it.
        Intent capture = shadow.getNextStartedActivityForResult().intent;
        shadow.getNextStartedActivity();
        Uri out = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Writes the JPEG to the very file the screen named in EXTRA_OUTPUT, as a camera would.
        FileOutputStream stream = new FileOutputStream(new File(out.getPath()));
        photo().compress(Bitmap.CompressFormat.JPEG, 100, stream);
        stream.close();
        // RESULT_OK with no data intent, as a camera gives when it was handed EXTRA_OUTPUT.
        shadow.receiveResult(capture, Activity.RESULT_OK, null);
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        shadow.getNextStartedActivity();
        // The crop screen is built from the intent the screen started, and once complete is
        // tapped, its own result code and intent are passed back to the screen.
        ActivityController<CropActivity> cropper = Robolectric.buildActivity(CropActivity.class, crop).setup();
        cropper.get().findViewById(R.id.tv_complete).performClick();
        shadow.receiveResult(crop, shadowOf(cropper.get()).getResultCode(), shadowOf(cropper.get()).getResultIntent());
        cropper.destroy();
        // The latest dialog at this point is taken to be the upload's loading dialog, and the step
        // returns once it hides.
        final Dialog loading = ShadowDialog.getLatestDialog();
        TestServer.waitFor("upload", () -> !loading.isShowing());
    }

    /** Opens the sex picker with the given row, turns its wheel to row index and confirms. */
    static void pickSex(FragmentActivity screen, View row, String tag, int index) throws Exception {
        TestServer.tap(row);
        // Runs the work the tap posted, so the picker fragment is added before it is looked up by
        // tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment picker = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(tag);
        View wheel = picker.getView().findViewById(R.id.dialog_from);
        // Scrolls by index rows. The row height is that of the first child of the wheel's first
        // child; for example, index 1 with 50 px rows scrolls to y = 50.
        wheel.scrollTo(0, index * ((ViewGroup) ((ViewGroup) wheel).getChildAt(0)).getChildAt(0).getHeight());
        long now = SystemClock.uptimeMillis();
        // A lone ACTION_UP at (10, 10) ends the gesture, and the 200 ms of looper time that follow
        // let the wheel settle on the row before confirm is tapped.
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        picker.getView().findViewById(R.id.week_choose_sure).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sets the date on the date picker dialog just shown and confirms it. */
    static void pickDate(int year, int month, int day) {
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The month is passed to updateDate as given, and DatePicker counts months from 0.
        find(root, DatePicker.class).updateDate(year, month, day);
        // Since find skips the DatePicker's insides and matches only plain TextViews, the first
        // one found outside the picker is the one tapped to confirm.
        find(root, TextView.class).performClick();
    }

    /** Builds the breed picker the screen started and waits for its list. */
    static ChooseBreedSecActivity breedPicker(Activity screen) {
        // Takes the next plain start the screen made, which must be the breed picker's.
        Intent intent = shadowOf(screen).getNextStartedActivity();
        final ChooseBreedSecActivity picker =
                Robolectric.buildActivity(ChooseBreedSecActivity.class, intent).setup().get();
        TestServer.waitFor("breeds", () -> picker.breedAdapter != null);
        // The looper is run after the adapter appears, so its list is laid out before the picker
        // is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return picker;
    }

    /** The image file the server serves for a sign, through the app's image URL. */
    static byte[] image(String sign) throws Exception {
        URL url = new URL(ImageUtils.getImageUrl(RuntimeEnvironment.getApplication(), sign, 100));
        InputStream in = url.openStream();
        // readAllBytes reads to the end of the stream, and the stream is then closed.
        byte[] bytes = in.readAllBytes();
        in.close();
        return bytes;
    }

    /** First view of the type, depth first, outside any DatePicker; for TextView only a plain one. */
    @SuppressWarnings("unchecked")
    static <T extends View> T find(View view, Class<T> type) {
        // For TextView the class must match exactly, since Button, EditText and others extend it;
        // every other type also matches its subclasses.
        if (view.getClass() == type || (type != TextView.class && type.isInstance(view))) {
            return (T) view;
        }
        // DatePicker children are never searched, so its inner views are not matched.
        if (view instanceof ViewGroup && !(view instanceof DatePicker)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        // Null when nothing in the tree matches.
        return null;
    }
}
