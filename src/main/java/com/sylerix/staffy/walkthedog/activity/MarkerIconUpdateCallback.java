/*
 * Rebuilds the dog marker's icon when a new avatar bitmap arrives. It uses a layered frame: bottom
 * image, dog image and circular avatar. That layout matches MarkerIconLoadCallback view for view,
 * so the two icons look the same only while both are edited together. It never creates a marker:
 * if activity.myMarker is still null, the rendered icon is dropped and nothing else happens.
 */
package com.sylerix.staffy.walkthedog.activity;

import android.graphics.Bitmap;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.sylerix.staffy.walkthedog.R;
import com.sylerix.staffy.walkthedog.customview.CircleImageView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.animation.GlideAnimation;

//信息变更时狗狗图标的更新
class MarkerIconUpdateCallback extends SimpleTarget<Bitmap> {
    /**
     * Only used for its context, its dpToPx sizes and its myMarker field.
     */
    final MainActivity activity;

    MarkerIconUpdateCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
        // Off-screen frame with no layout params, sized by its children when fromView renders it.
        FrameLayout markerView = new FrameLayout(activity);
        ImageView dogView = new ImageView(activity);
        ImageView imageView = new ImageView(activity);
        // A 30 by 10 dp image at bottom centre, under the dog image.
        FrameLayout.LayoutParams imageViewLayoutParams = new FrameLayout.LayoutParams(activity.dpToPx(30), activity.dpToPx(10));
        imageViewLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER;
        imageView.setLayoutParams(imageViewLayoutParams);
        imageView.setImageResource(R.drawable.man_bot);
        markerView.addView(imageView);
        // The dog image is 106 by 125 dp, centred, with 5 dp bottom padding.
        FrameLayout.LayoutParams dogViewLayoutParams = new FrameLayout.LayoutParams(activity.dpToPx(106), activity.dpToPx(125));
        dogViewLayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        dogView.setImageResource(R.mipmap.my_dog);
        dogView.setLayoutParams(dogViewLayoutParams);
        dogView.setPadding(0, 0, 0, activity.dpToPx(5));
        markerView.addView(dogView);
        FrameLayout myHeaderLayout = new FrameLayout(activity);
        // A 106 dp square box that centres the 85 dp circular avatar.
        myHeaderLayout.setLayoutParams(new FrameLayout.LayoutParams(activity.dpToPx(106), activity.dpToPx(106)));
        CircleImageView imageView2 = new CircleImageView(activity);
        FrameLayout.LayoutParams imageViewLayoutParams2 = new FrameLayout.LayoutParams(activity.dpToPx(85), activity.dpToPx(85));
        imageViewLayoutParams2.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        imageView2.setLayoutParams(imageViewLayoutParams2);
        // Padding is set before the avatar is attached.
        myHeaderLayout.setPadding(0, 0, 0, activity.dpToPx(5));
        imageView2.setImageBitmap(resource);
        myHeaderLayout.addView(imageView2);
        markerView.addView(myHeaderLayout);
        markerView.setPadding(0, 0, 0, activity.dpToPx(35));
        // The icon is rendered from the frame as it stands at this call, avatar included.
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory
                .fromView(markerView);
        // A bitmap that arrives before MarkerIconLoadCallback has created the marker is rendered
        // but not used.
        if (activity.myMarker != null) {
            activity.myMarker.setIcon(bitmapDescriptor);
        }
    }
}
