/*
 * Downloads an update package to external storage and hands it to the system installer.
 * onStartCommand reads the title and download_url extras, builds the target file under
 * ImageUtils.getImageDir(), posts a 0% notification and starts DownloadTask on a new thread. The
 * task keeps the file inside the download directory, downloads it unless it already exists, and
 * accepts it only if its signing certificates equal this app's. It then sends one message to
 * UpdateHandler, which installs the package or reports failure and then stops the service.
 */
package com.sylerix.staffy.walkthedog.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import app.utils.ImageUtils;

import com.sylerix.staffy.walkthedog.R;
import com.sylerix.staffy.walkthedog.activity.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

public class UpdateService extends Service {


    /* 下载状态 */
    static final int NOTIFICATION_ID = 0;

    // 通知
    NotificationManager notificationManager = null;



    Notification notification = null;

    // 主Activity用意
    private Intent mainIntent = null;

    PendingIntent pendingIntent = null;

    /* 下载包文件名 */
    private String fileName;
    private int progress = 0;


    private String downloadUrl = "";

    private File downloadDir = null;

    File apkFile = null;



    /* 下载失败 */
    static final int FAILURE_FLAG = 1;

    /**
     * Built in a field initializer, so it is bound to the looper of the thread that constructs the
     * service, the main thread. UpdateHandler therefore runs there.
     */
    private Handler handler = new UpdateHandler(this);

    class DownloadTask implements Runnable {

        /**
         * Obtained once when the task is constructed and sent once per run. Its what starts as
         * NOTIFICATION_ID, the success code, and becomes FAILURE_FLAG only in the catch block.
         */
        Message message = handler.obtainMessage();

        public void run() {

            message.what = NOTIFICATION_ID;

            // Every exception lands in the catch and becomes a failure message. This includes a
            // null downloadDir or apkFile left over from a start when storage was not mounted.
            try {
                //没有目录，即创建目录
                if (!downloadDir.exists()) {
                    downloadDir.mkdirs();
                }

                // A title containing ../ or a separator can resolve outside downloadDir. Such a
                // file is rejected before anything is created or written.
                if (!isInsideDir(apkFile, downloadDir)) {
                    throw new Exception("invalid file name");
                }

                //不存在文件就创建下载
                if (!apkFile.exists()) {
                    apkFile.createNewFile();
                    // 下载函数; an empty file fails the check below like any file not signed as this app
                    download(downloadUrl, apkFile);
                    verifyApk(apkFile);
                    // 发送一条信息
                    handler.sendMessage(message);
                } else {
                    // An existing file skips the download but still goes through verifyApk.
                    verifyApk(apkFile);
                    //发送安装消息
                    handler.sendMessage(message);
                }

            } catch (Exception e) {
                e.printStackTrace();
                // 下载失败
                message.what = FAILURE_FLAG;
                handler.sendMessage(message);
            }
        }

    }

    private static boolean isInsideDir(File file, File dir) throws IOException {
        String dirPath = dir.getCanonicalPath();
        // The separator is appended so that a sibling directory sharing the prefix does not pass.
        // With dir /a/b, the file /a/bc/x.apk would match "/a/b" but does not match "/a/b/".
        if (!dirPath.endsWith(File.separator)) {
            dirPath += File.separator;
        }
        return file.getCanonicalPath().startsWith(dirPath);
    }

    private void verifyApk(File file) throws Exception {
        if (!hasOwnSignature(file)) {
            // Deleted so that the next start downloads the package again instead of finding the
            // same file in place.
            file.delete();
            throw new Exception("signature mismatch");
        }
    }

    private boolean hasOwnSignature(File file) {
        PackageManager pm = getPackageManager();
        // Returns null for a file that does not parse as a package. That case counts as a
        // mismatch, as does a package with no signatures.
        PackageInfo archive = pm.getPackageArchiveInfo(file.getPath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
            return false;
        }
        try {
            PackageInfo self = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals needs the same number of signatures, in the same order, each equal to
            // this app's.
            return Arrays.equals(archive.signatures, self.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {




        // A missing title gives the file name null.apk, because string concatenation writes null
        // as text.
        fileName = intent.getStringExtra("title");
        downloadUrl = intent.getStringExtra("download_url");
        // Without mounted storage, downloadDir and apkFile keep their previous values, which are
        // null on a first start.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {// 检查SDCard是否存在
            downloadDir = new File(ImageUtils.getImageDir());
            apkFile = new File(downloadDir.getPath(), fileName + ".apk");
        }

        // 获取通知回调
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        notification = new Notification();

        mainIntent = new Intent(this, MainActivity.class);

        pendingIntent = PendingIntent.getActivity(this, 0, mainIntent, 0);

        notification.icon = R.mipmap.notify_icon;
        notification.tickerText = "";
        notification.setLatestEventInfo(this, getResources().getString(R.string.app_name), "0%", pendingIntent);

        //广播通知
        notificationManager.notify(NOTIFICATION_ID, notification);

        // 开始下载
        new Thread(new DownloadTask()).start();

        // A restart after the system kills the service gets the intent again, not null.
        return START_REDELIVER_INTENT;
    }

    /*
         * 下载文件
         * @return 返回下载文件大小
         */
    public long download(String urlStr, File file) throws Exception {
        HttpURLConnection urlConnection = null;
        InputStream is = null;
        FileOutputStream fileOutputStream = null;

        long size = 0;
        // 上次更新通知时的进度
        int lastProgress = 0;

        try {
            URL url = new URL(urlStr);
            urlConnection = (HttpURLConnection) url.openConnection();

            urlConnection.setRequestProperty("User-Agent", "PacificHttpClient");
            urlConnection.setConnectTimeout(10 * 1000);
            urlConnection.setReadTimeout(20 * 1000);

            // 获取下载文件的size
            int max = urlConnection.getContentLength();

            // Only 404 is rejected here. Other error statuses make getInputStream throw an
            // IOException, which ends the download the same way. max is -1 when the length is
            // unknown.
            if (urlConnection.getResponseCode() == 404) {
                throw new Exception("fail!");
            }

            is = urlConnection.getInputStream();
            // Passing false truncates, so the empty file made by createNewFile is written from its
            // start.
            fileOutputStream = new FileOutputStream(file, false);

            byte buffer[] = new byte[4096];
            int readsize = 0;

            while ((readsize = is.read(buffer)) > 0) {
                fileOutputStream.write(buffer, 0, readsize);
                size += readsize;

                // Without a content length there is no percentage to show.
                if (max > 0 && ((lastProgress == 0) || ((int) (size * 100 / max) - 10 > lastProgress))) {
                    // The first chunk always updates the notification. After that, an update needs
                    // the percentage to exceed lastProgress by more than 10, and lastProgress
                    // grows by 10 each time. Example with max 100000 and 4096-byte chunks: 4% is
                    // shown and lastProgress becomes 10. The next update waits for 21%, after
                    // which lastProgress is 20 and the next wait is for 31%. size is a long, so
                    // size * 100 cannot overflow.
                    lastProgress += 10;
                    // 更新进度
                    notification.setLatestEventInfo(this, "", (int) (size * 100 / max) + "%",
                            pendingIntent);
                    notificationManager.notify(NOTIFICATION_ID, notification);
                }
            }
        } finally {
            if (urlConnection != null)
                urlConnection.disconnect();
            if (is != null)
                is.close();
            if (fileOutputStream != null)
                fileOutputStream.close();
        }
        return size;
    }
}
