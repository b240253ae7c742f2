/*
 * Starts the camera or the crop screen for a result. The calling activity tells the two answers
 * apart by these request codes, so they must not clash with its other codes.
 */
package app.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.sylerix.staffy.walkthedog.activity.CropActivity;

/**
 * 拍照与裁剪。结果在调用方的 onActivityResult 中处理：1 拍照返回，3 裁剪返回。
 */
public class ImageCropUtil {

    public static final int REQUEST_TAKE_PHOTO = 1;
    public static final int REQUEST_CROP = 3;

    /**
     * Opens the camera to write a photo to uri, for request code 1. Does nothing when no camera
     * app is installed.
     */
    public static void takePhoto(Activity activity, Uri uri) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT the camera writes the full-size photo to uri, so the caller reads the
        // image from there rather than from the result intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // resolveActivity returns null when no app handles the capture intent; checking first
        // avoids ActivityNotFoundException.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivityForResult(intent, REQUEST_TAKE_PHOTO);
        }
    }

    /**
     * Opens CropActivity on the image at uri, for request code 3. CropActivity crops a square at
     * the source resolution and does not read a size, so size is not passed on.
     */
    public static void cropImage(Activity activity, Uri uri, int size) {
        Intent intent = new Intent(activity, CropActivity.class);
        // The image travels as the intent's data Uri, not as an extra.
        intent.setData(uri);
        activity.startActivityForResult(intent, REQUEST_CROP);
    }
}
