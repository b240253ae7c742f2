/*
 * Once Glide delivers the avatar bitmap, creates the user's dog marker on aMap. It builds the same
 * three-layer frame as the entry animation: the bottom image, the dog image and the circular
 * avatar on top. It renders that frame into a BitmapDescriptor, adds the marker, attaches a
 * MyMarker state object and keeps the marker hidden. The code then continues into
 * loadDogEntryView. The click handler for notStartLocationLayout is set only after the marker
 * exists. MoveCameraToDogRunnable later makes the marker visible.
 */
package com.sylerix.staffy.walkthedog.activity;

import android.graphics.Bitmap;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.sylerix.staffy.walkthedog.R;
import com.sylerix.staffy.walkthedog.customview.CircleImageView;
import com.sylerix.staffy.walkthedog.model.LocalData.MyMarker;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.animation.GlideAnimation;

//狗狗移动标记处理（首次加载）
class MarkerIconLoadCallback extends SimpleTarget<Bitmap> {
    final MainActivity activity;
    final MarkerOptions markerOptions;
    /**
     * Start point stored both as the marker position and as the MyMarker start location.
     */
    final LatLng position;

    MarkerIconLoadCallback(MainActivity activity, MarkerOptions markerOptions, LatLng position) {
        this.activity = activity;
        this.markerOptions = markerOptions;
        this.position = position;
    }

    @Override
    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
        // Never attached to the screen; its only use is to be rendered into the marker icon, with
        // its size taken from its children.
        FrameLayout markerView = new FrameLayout(activity);
        ImageView dogView = new ImageView(activity);
        ImageView imageView = new ImageView(activity);
        FrameLayout.LayoutParams imageViewLayoutParams = new FrameLayout.LayoutParams(activity.dpToPx(30), activity.dpToPx(10));
        imageViewLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER;
        imageView.setLayoutParams(imageViewLayoutParams);
        imageView.setImageResource(R.drawable.man_bot);
        markerView.addView(imageView);
        FrameLayout.LayoutParams dogViewLayoutParams = new FrameLayout.LayoutParams(activity.dpToPx(106), activity.dpToPx(125));
        dogViewLayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        dogView.setImageResource(R.mipmap.my_dog);
        dogView.setLayoutParams(dogViewLayoutParams);
        dogView.setPadding(0, 0, 0, activity.dpToPx(5));
        markerView.addView(dogView);
        FrameLayout myHeaderLayout = new FrameLayout(activity);
        // The header is 106 dp square with an 85 dp circle centred inside, matching the dog image
        // width.
        myHeaderLayout.setLayoutParams(new FrameLayout.LayoutParams(activity.dpToPx(106), activity.dpToPx(106)));
        CircleImageView imageView2 = new CircleImageView(activity);
        FrameLayout.LayoutParams imageViewLayoutParams2 = new FrameLayout.LayoutParams(activity.dpToPx(85), activity.dpToPx(85));
        imageViewLayoutParams2.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        imageView2.setLayoutParams(imageViewLayoutParams2);
        myHeaderLayout.setPadding(0, 0, 0, activity.dpToPx(5));
        imageView2.setImageBitmap(resource);
        myHeaderLayout.addView(imageView2);
        markerView.addView(myHeaderLayout);
        // The 35 dp bottom padding is part of the rendered icon, so it changes where the drawing
        // sits in the marker image.
        markerView.setPadding(0, 0, 0, activity.dpToPx(35));
        // fromView draws the view at this moment, so the avatar bitmap must already be set on
        // imageView2.
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory
                .fromView(markerView);
        markerOptions.icon(bitmapDescriptor);
        // The new marker replaces whatever activity.myMarker held before.
        activity.myMarker = activity.aMap.addMarker(markerOptions);
        MyMarker myMarker = new MyMarker();
        myMarker.setmStartLatLng(position);//設置初始位置
        // Marked finished at creation, with the start position recorded.
        myMarker.setIsFinish(true);//設置完成狀態
        activity.myMarker.setObject(myMarker);
        activity.myMarker.setPosition(position);//設置位置
        // Hidden here; MoveCameraToDogRunnable shows it after the entry animation.
        activity.myMarker.setVisible(false);
        activity.loadDogEntryView();
        activity.notStartLocationLayout.setOnClickListener(activity);
    }
}
