/*
 * Shows the image at the launching intent's data URI in a square crop view, rotated upright from
 * its EXIF orientation. On completion it saves the cropped bitmap under the app image directory
 * and returns its path as the "avatar_path" extra with result code 1. The back button finishes
 * without setting a result, so the caller sees the default RESULT_CANCELED.
 */
package com.sylerix.staffy.walkthedog.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.edmodo.cropper.CropImageView;
import com.sylerix.staffy.walkthedog.R;

import app.utils.ImageUtils;

import java.io.File;
import java.io.IOException;

public class CropActivity extends FragmentActivity implements View.OnClickListener {

    /* 图片裁剪组件 */
    CropImageView cropView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        bindClickListeners();
        setupCropView();
    }

    private void bindClickListeners() {
        ImageView backView = (ImageView) findViewById(R.id.iv_back);
        backView.setOnClickListener(this);
        TextView completeView = (TextView) findViewById(R.id.tv_complete);
        completeView.setOnClickListener(this);
    }

    private void setupCropView() {
        cropView = (CropImageView) findViewById(R.id.CropImageView);
        // A fixed 1:1 ratio keeps the crop box square.
        cropView.setFixedAspectRatio(true);
        cropView.setAspectRatio(1, 1);
        cropView.setGuidelines(1);
        Uri uri = getIntent().getData();

        Bitmap bitmap = ImageUtils.loadBitmap(this, uri);
        //rotate image if necessary
        ExifInterface exif = null;
        // EXIF is read only when the bitmap loaded; orientations other than 90, 180 and 270,
        // including the normal default, leave the bitmap as decoded.
        if (bitmap != null) {
            try {
                exif = new ExifInterface(ImageUtils.getRealPath(this, uri));
                int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        bitmap = ImageUtils.rotateBitmap(bitmap, 90);
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        bitmap = ImageUtils.rotateBitmap(bitmap, 180);
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        bitmap = ImageUtils.rotateBitmap(bitmap, 270);
                        break;
                }
            } catch (IOException e) {
                // If the path cannot be read for EXIF, the error is only logged and the unrotated
                // bitmap is still shown.
                e.printStackTrace();
            }
        }
        cropView.setImageBitmap(bitmap);
    }

    /**
     * 裁剪图片
     */
    private void cropImage() {
        Bitmap cropped = cropView.getCroppedImage();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                return;
            case R.id.tv_complete:
                Bitmap bitmap = cropView.getCroppedImage();
                // The timestamp suffix gives each save a new file name, with no extension;
                // DogChangeActivity checks resultCode == 1 and reads this path back.
                String avatarPath = ImageUtils.getImageDir() + "avatar_" + System.currentTimeMillis();
                ImageUtils.saveBitmap(bitmap, new File(avatarPath));
                Intent intent = new Intent();
                intent.putExtra("avatar_path", avatarPath);
                setResult(1, intent);
                finish();
                return;
        }

    }
}
