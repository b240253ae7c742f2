/*
 * Grows a map marker's icon from nothing to the given size over about 300 ms, one step per
 * message. The caller supplies a Handler and the start time. Each step scales the bitmap by the
 * interpolated fraction, sets it as the icon and reposts itself 16 ms later until the fraction
 * reaches 1. activity.cachedBitmap holds the previous frame's bitmap, so each step recycles the
 * old frame before recording the new one.
 */
package com.sylerix.staffy.walkthedog.activity;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.SystemClock;
import android.view.animation.Interpolator;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Marker;

import java.util.ArrayList;

//显示标记
class MarkerFadeInRunnable implements Runnable {
    /**
     * Compared with SystemClock.uptimeMillis(), so the caller must take it from the same clock.
     */
    final long startTime;
    final Interpolator interpolator;
    final int targetWidth;
    final int targetHeight;
    final Bitmap bitmap;
    final Marker marker;
    final Handler handler;
    final MainActivity activity;
    MarkerFadeInRunnable(MainActivity activity, long startTime, Interpolator interpolator, int targetWidth, int targetHeight, Bitmap bitmap, Marker marker, Handler handler) {
        this.activity = activity;
        this.startTime = startTime;
        this.interpolator = interpolator;
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
        this.bitmap = bitmap;
        this.marker = marker;
        this.handler = handler;
    }

    @Override
    public void run() {
        long elapsed = SystemClock.uptimeMillis() - startTime;
        // Progress over a fixed 300 ms span. For example, 150 ms elapsed gives t = 0.5, which the
        // interpolator reshapes; values past 1 are clamped just below.
        float t = elapsed / 300.0f;
        float v = interpolator.getInterpolation(t);
        if (v > 1) {
            v = 1;
        }
        // With v = 0.5 and a 200 by 120 target, this frame is 100 by 60. Early frames can truncate
        // to 0.
        int width = (int) (v * targetWidth);
        int height = (int) (v * targetHeight);
        // createScaledBitmap rejects zero sizes, so tiny early frames are skipped and the marker
        // stays as it was.
        if (width > 0 && height > 0 && !bitmap.isRecycled()) {
            marker.setIcon(BitmapDescriptorFactory.fromBitmap(Bitmap.createScaledBitmap(bitmap, width, height, true)));
            marker.setVisible(true);
            // The previous step's frame is recycled only after the marker has been given the new
            // icon.
            if (activity.cachedBitmap != null && !activity.cachedBitmap.isRecycled()) {
                activity.cachedBitmap.recycle();
            }
            ArrayList<BitmapDescriptor> icons = marker.getIcons();
            if (icons != null && icons.size() > 0) {
                // Remembers this frame's bitmap so the next step, or the final one, can recycle
                // it.
                activity.cachedBitmap = marker.getIcons().get(0).getBitmap();
            }
        }
        if (v < 1.0) {
            // Reschedules itself roughly every 16 ms on the same handler until the clamped
            // progress reaches 1.
            handler.postDelayed(this, 16);
        } else {
            // The last frame shows the source bitmap at its own size, not targetWidth by
            // targetHeight. The scaled frame is recycled once it is no longer the icon.
            marker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
            marker.setVisible(true);
            if (activity.cachedBitmap != null && !activity.cachedBitmap.isRecycled()) {
                activity.cachedBitmap.recycle();
            }
        }
    }
}
