/*
 * Once Glide delivers a bitmap, builds a layered frame and stores it in activity.animLayout,
 * attached to mapviewLayout. The frame holds the man_bot image at the bottom, the my_dog image,
 * and the bitmap clipped into a CircleImageView on top. Before that frame's first draw,
 * OnPreDrawScaleListener sets its starting offset and scale. PlayDogEntryAnimationRunnable is
 * posted to mapviewLayout, so it runs on a later UI-thread message, after this view tree change
 * has been made.
 */
package com.sylerix.staffy.walkthedog.activity;

import android.graphics.Bitmap;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.sylerix.staffy.walkthedog.R;
import com.sylerix.staffy.walkthedog.customview.CircleImageView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.animation.GlideAnimation;

/**
 * Glide target for the entry animation; it shares its activity with OnPreDrawScaleListener and
 * PlayDogEntryAnimationRunnable, which reach animLayout through it.
 */
class BottomCardLoadCallback extends SimpleTarget<Bitmap> {
    final MainActivity activity;

    BottomCardLoadCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
        // Outer frame is 106 by 165 dp. That is 125 dp for the dog image plus 40 dp of room, and
        // 35 dp of it is taken back as bottom padding.
        FrameLayout.LayoutParams animLayoutParams = new FrameLayout.LayoutParams(activity.dpToPx(106), activity.dpToPx(165));
        animLayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        // Each call replaces the field; MoveCameraToDogRunnable later removes whatever frame the
        // field holds at that time.
        activity.animLayout = new FrameLayout(activity);
        activity.animLayout.setLayoutParams(animLayoutParams);
        ImageView dogView = new ImageView(activity);
        ImageView imageView = new ImageView(activity);
        FrameLayout.LayoutParams imageViewLayoutParams = new FrameLayout.LayoutParams(activity.dpToPx(30), activity.dpToPx(10));
        // Bottom-centred, so this small image sits under the dog's feet whatever the frame's
        // padding.
        imageViewLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER;
        imageView.setLayoutParams(imageViewLayoutParams);
        imageView.setImageResource(R.drawable.man_bot);
        // FrameLayout draws children in the order they are added, so this image ends up lowest,
        // the dog in the middle and the circular header on top.
        activity.animLayout.addView(imageView);
        FrameLayout.LayoutParams dogViewLayoutParams = new FrameLayout.LayoutParams(activity.dpToPx(106), activity.dpToPx(125));
        dogViewLayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        dogView.setImageResource(R.mipmap.my_dog);
        dogView.setLayoutParams(dogViewLayoutParams);
        dogView.setPadding(0, 0, 0, activity.dpToPx(5));
        activity.animLayout.addView(dogView);
        FrameLayout myHeaderLayout = new FrameLayout(activity);
        // The header box is 106 dp square, the dog's width, and it centres the 85 dp circle inside
        // it.
        myHeaderLayout.setLayoutParams(new FrameLayout.LayoutParams(activity.dpToPx(106), activity.dpToPx(106)));
        myHeaderLayout.setPadding(0, 0, 0, activity.dpToPx(5));
        CircleImageView imageView2 = new CircleImageView(activity);
        FrameLayout.LayoutParams imageViewLayoutParams2 = new FrameLayout.LayoutParams(activity.dpToPx(85), activity.dpToPx(85));
        imageViewLayoutParams2.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        imageView2.setLayoutParams(imageViewLayoutParams2);
        imageView2.setImageBitmap(resource);
        imageView2.setPadding(0, 0, 0, activity.dpToPx(5));
        myHeaderLayout.addView(imageView2);
        activity.animLayout.addView(myHeaderLayout);
        activity.animLayout.setPadding(0, 0, 0, activity.dpToPx(35));
        // The frame must be attached here; the pre-draw listener and the posted runnable both read
        // animLayout and mapviewLayout sizes.
        activity.mapviewLayout.addView(activity.animLayout);
        activity.animLayout.getViewTreeObserver().addOnPreDrawListener(new OnPreDrawScaleListener(this));//初始化缩放大小
        // post runs playDogEntryAnimation as a later UI-thread message, not inside this callback.
        activity.mapviewLayout.post(new PlayDogEntryAnimationRunnable(this));
    }
}
