/*
 * Receives another dog's avatar bitmap from Glide and turns it into a map marker. It builds a view
 * tree of a shadow, a gender pin and a circular avatar, then snapshots that tree as the marker
 * icon and adds the marker to aMap. It tags the marker with a MyMarker carrying the dog's data,
 * plays the jump animation and appends the marker to dogMarkers. MarkerMoveThread later looks
 * markers up in that list by index, so the list order is what it relies on.
 */
package com.sylerix.staffy.walkthedog.activity;

import android.graphics.Bitmap;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.sylerix.staffy.walkthedog.R;
import com.sylerix.staffy.walkthedog.customview.CircleImageView;
import com.sylerix.staffy.walkthedog.model.LocalData.MyMarker;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.animation.GlideAnimation;

/**
 * Target of loading other marker's icon...
 */
class MarkerIconTarget extends SimpleTarget<Bitmap> {

    final MainActivity activity;
    final String gender;
    final MarkerOptions options;
    final LatLng position;
    final String dogName;
    final String avatarUrl;
    final String dogId;

    /**
     * Every value is captured at construction because the bitmap arrives later. options only gets
     * its icon here, so its position and other settings must come from the caller.
     */
    MarkerIconTarget(MainActivity activity, String gender, MarkerOptions options, LatLng position, String dogName, String avatarUrl, String dogId) {
        this.activity = activity;
        this.gender = gender;
        this.options = options;
        this.position = position;
        this.dogName = dogName;
        this.avatarUrl = avatarUrl;
        this.dogId = dogId;
    }

    @Override
    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
        FrameLayout frameLayout = new FrameLayout(activity);
        ImageView genderImageView = new ImageView(activity);
        // The gender pin is 70 by 83 dp with 10 dp of bottom padding, so its image sits above the
        // 30 by 10 dp shadow anchored at the bottom centre.
        FrameLayout.LayoutParams layoutParams3 = new FrameLayout.LayoutParams(activity.dpToPx(70), activity.dpToPx(83));
        layoutParams3.gravity = Gravity.CENTER;
        ImageView shadowView = new ImageView(activity);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(activity.dpToPx(30), activity.dpToPx(10));
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER;
        shadowView.setLayoutParams(layoutParams);
        shadowView.setImageResource(R.drawable.man_bot);
        frameLayout.addView(shadowView);
        // gender must not be null. Exactly "F" picks the woman image; any other value, including
        // lowercase "f", picks the other image.
        if (gender.equals("F")) {
            genderImageView.setImageResource(R.mipmap.woman);
        } else
            genderImageView.setImageResource(R.mipmap.other_bor_man);
        genderImageView.setLayoutParams(layoutParams3);
        genderImageView.setPadding(0, 0, 0, activity.dpToPx(10));
        frameLayout.addView(genderImageView);
        // The avatar frame is 70 by 70 dp with 10 dp of bottom padding. The 55 dp circle is
        // therefore centred in the 70 by 60 dp space above that padding.
        FrameLayout frameLayout1 = new FrameLayout(activity);
        FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(activity.dpToPx(70), activity.dpToPx(70));
        frameLayout1.setPadding(0, 0, 0, activity.dpToPx(10));
        frameLayout1.setLayoutParams(layoutParams1);
        CircleImageView circleImageView = new CircleImageView(activity);
        // Children are added shadow first, then the pin, then the avatar frame, so the avatar is
        // drawn on top.
        frameLayout.addView(frameLayout1);
        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(activity.dpToPx(55), activity.dpToPx(55));
        layoutParams2.gravity = Gravity.CENTER;
        circleImageView.setLayoutParams(layoutParams2);
        circleImageView.setImageBitmap(resource);
        frameLayout1.addView(circleImageView);
        // The marker icon is the snapshot taken at this point.
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(frameLayout);
        options.icon(bitmapDescriptor);
        Marker marker = activity.aMap.addMarker(options);
        // isFinish starts as true, the same state MarkerMoveThread sets when a move ends. The tag
        // "moveMarker" is stored on the MyMarker with the dog's data.
        MyMarker myMarker = new MyMarker();
        myMarker.setmStartLatLng(position);
        myMarker.setIsFinish(true);
        myMarker.setmDogGender(gender);
        myMarker.setmDogName(dogName);
        myMarker.setmDogAvater(avatarUrl);
        myMarker.setmDogId(dogId);
        myMarker.setmTag("moveMarker");
        marker.setObject(myMarker);
        activity.animateMarkerJump(marker);
        // The marker is appended last, so its index equals the list size before this call.
        activity.dogMarkers.add(marker);
    }
}
