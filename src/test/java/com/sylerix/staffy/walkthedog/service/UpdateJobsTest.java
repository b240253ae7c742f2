/*
 * Exercises UpdateService against TestServer's download address and Robolectric's package manager.
 * serve writes a temp file and points the server.apkFile property at it; download starts the
 * service with a title and the address and waits until the service stops itself; notificationText
 * reads back notification 0. The tests check that a file whose signature does not match the app's
 * is deleted and opens no installer, that a matching file opens the package installer, and that a
 * forced update from init covers MainActivity's map with an image that starts the download when
 * tapped. tearDown clears the three server.* properties so each test's server settings stay its
 * own.
 */
package com.sylerix.staffy.walkthedog.service;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sylerix.staffy.walkthedog.R;
import com.sylerix.staffy.walkthedog.TestServer;
import com.sylerix.staffy.walkthedog.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.utils.ImageUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The update download: the server's file, the notification, the signature check, the installer. */
@RunWith(RobolectricTestRunner.class)
public class UpdateJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestServer.get();
        TestServer.freshBus();
        // Storage is reported as mounted before each test; the tests look for the saved file under
        // ImageUtils.getImageDir.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void tearDown() {
        System.clearProperty("server.apkFile");
        System.clearProperty("server.versionCode");
        System.clearProperty("server.forceUpdate");
    }

    /** Serves a file with these contents at the download address, as -Dserver.apkFile does. */
    private static void serve(String contents) throws IOException {
        File apk = File.createTempFile("served", ".apk");
        // The temp file is removed only when the JVM exits, not after the test.
        apk.deleteOnExit();
        Files.write(apk.toPath(), contents.getBytes(StandardCharsets.UTF_8));
        // A later serve call in the same test replaces the file being served.
        System.setProperty("server.apkFile", apk.getPath());
    }

    /** Starts the service as the update dialog does and runs until it reports; returns the notification text. */
    private UpdateService download(String title) {
        // The title also names the saved file, title plus .apk under the image directory, which is
        // the path the tests check.
        Intent intent = new Intent(app, UpdateService.class)
                .putExtra("title", title)
                .putExtra("download_url", TestServer.get().baseUrl() + "download/app.apk");
        final UpdateService service = Robolectric.buildService(UpdateService.class, intent).create().startCommand(0, 1).get();
        // isStoppedBySelf marks the end of the download whether the file was kept or refused.
        TestServer.waitFor("the download's end", () -> shadowOf(service).isStoppedBySelf());
        return service;
    }

    private String notificationText() {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Reads the content text of notification id 0; String.valueOf turns a null text into the
        // string null rather than throwing.
        return String.valueOf(shadowOf(shadowOf(nm).getNotification(0)).getContentText());
    }

    @Test
    public void aFileNotSignedLikeTheAppIsRefusedAndDeletedAndAnEmptyOneEndsTheSame() throws IOException {
        serve("not an android package");
        download("遛狗2");
        // A plain text file has no signature to match, so the notification text is empty, the file
        // is gone and no activity is started.
        assertEquals("", notificationText());
        assertFalse(new File(ImageUtils.getImageDir(), "遛狗2.apk").exists());
        assertEquals(null, shadowOf(app).getNextStartedActivity());

        // An empty download ends the same way as an unsigned one.
        serve("");
        download("遛狗3");
        assertEquals("", notificationText());
        assertFalse(new File(ImageUtils.getImageDir(), "遛狗3.apk").exists());
    }

    @Test
    public void aFileSignedLikeTheAppOpensTheInstaller() throws IOException {
        serve("an android package");
        // The platform reads the certificates: here both the app's and the download's are one and the same.
        Signature certificate = new Signature("0123456789abcdef");
        // The app's own package info is given the certificate so that its signature matches the
        // archive's.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {certificate};
        File apk = new File(ImageUtils.getImageDir(), "遛狗4.apk");
        PackageInfo archive = new PackageInfo();
        archive.signatures = new Signature[] {certificate};
        // The archive info is registered for the exact path the service saves to, so the package
        // manager returns it when the service inspects that file.
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk.getPath(), archive);

        download("遛狗4");
        // A match gives the download-complete text in the notification.
        assertEquals("下载完成,点击安装。", notificationText());
        Intent installer = shadowOf(app).getNextStartedActivity();
        // The installer is a VIEW intent on the file's Uri with the Android package MIME type.
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertEquals(Uri.fromFile(apk), installer.getData());
        // Unlike a refused file, a matching one is kept for the installer.
        assertTrue(apk.exists());
    }

    /** The full-screen update image on the home map, or null. */
    private static View updateImage(ViewGroup map) {
        // Only the map view's direct children are searched, and the image is recognised by its
        // drawable's source resource, R.mipmap.update.
        for (int i = 0; i < map.getChildCount(); i++) {
            View child = map.getChildAt(i);
            if (child instanceof ImageView && ((ImageView) child).getDrawable() != null
                    && shadowOf(((ImageView) child).getDrawable()).getCreatedFromResId() == R.mipmap.update) {
                return child;
            }
        }
        return null;
    }

    @Test
    public void aForcedUpdateCoversTheHomeScreenAndATapStartsTheDownload() {
        // Both properties are set before the activity starts, so its first init reply already
        // carries them.
        System.setProperty("server.versionCode", "2");
        System.setProperty("server.forceUpdate", "A");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        final MainActivity main = controller.get();
        final ViewGroup map = (ViewGroup) main.findViewById(R.id.location_mapview_main);
        TestServer.waitFor("the update image", () -> updateImage(map) != null);
        updateImage(map).performClick();
        // The tap starts UpdateService with the same download address that serve's file is reached
        // at.
        Intent download = shadowOf(main).getNextStartedService();
        assertEquals(UpdateService.class.getName(), download.getComponent().getClassName());
        assertEquals(TestServer.get().baseUrl() + "download/app.apk", download.getStringExtra("download_url"));
        // Besides starting the download, the tap finishes the home activity.
        assertTrue(main.isFinishing());
        controller.pause().stop().destroy();
    }
}
