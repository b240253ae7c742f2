/*
 * Glide target that, once the avatar bitmap arrives, builds a marker icon from stacked views,
 * renders it to a BitmapDescriptor and adds it to the track detail map. The caller supplies the
 * MarkerOptions, and only the icon is filled in here. The added marker is stored on the activity's
 * avatarMarker. The loaded flag then records that the marker exists.
 */
package com.sylerix.staffy.walkthedog.activity;

import android.graphics.Bitmap;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.MarkerOptions;
import com.sylerix.staffy.walkthedog.R;
import com.sylerix.staffy.walkthedog.customview.CircleImageView;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.animation.GlideAnimation;

/**
 * Turns the loaded bitmap into the playback marker icon and adds the marker to aMap, hidden.
 */
class PlaybackMarkerIconTarget extends SimpleTarget<Bitmap> {
    final TrackDetilActivity activity;
    /**
     * Marker options from the caller; the icon is set on this object just before the marker is
     * added.
     */
    final MarkerOptions options;

    PlaybackMarkerIconTarget(TrackDetilActivity activity, MarkerOptions options) {
        this.activity = activity;
        this.options = options;
    }

    @Override
    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
        // Views stack bottom to top: man_bot at 30x10 dp bottom-centre, my_dog at 106x125 dp
        // centred, then the bitmap in an 85 dp CircleImageView inside a 106 dp square.
        FrameLayout markerFrame = new FrameLayout(activity);
        ImageView dogFrameView = new ImageView(activity);
        ImageView shadowView = new ImageView(activity);
        // Every size here is given in dp and converted to pixels through the activity's dpToPx.
        FrameLayout.LayoutParams coverParam = new FrameLayout.LayoutParams(
                activity.dpToPx(30), activity.dpToPx(10));
        coverParam.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        shadowView.setLayoutParams(coverParam);
        shadowView.setImageResource(R.drawable.man_bot);
        markerFrame.addView(shadowView);
        FrameLayout.LayoutParams dogParam = new FrameLayout.LayoutParams(
                activity.dpToPx(106), activity.dpToPx(125));
        dogParam.gravity = Gravity.CENTER;
        dogFrameView.setImageResource(R.mipmap.my_dog);
        dogFrameView.setLayoutParams(dogParam);
        // The 5 dp bottom padding shrinks the frame image's drawing area at the bottom, so the
        // image sits slightly higher within its 125 dp slot.
        dogFrameView.setPadding(0, 0, 0, activity.dpToPx(5));
        markerFrame.addView(dogFrameView);
        FrameLayout frameLayout = new FrameLayout(activity);
        // No gravity is set, so this square sits at the top-left of markerFrame. That lines the
        // avatar up with the upper 106 dp of the 125 dp dog frame.
        FrameLayout.LayoutParams frameParam = new FrameLayout.LayoutParams(activity.dpToPx(106), activity.dpToPx(106));
        frameLayout.setLayoutParams(frameParam);
        CircleImageView circleImageView = new CircleImageView(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(activity.dpToPx(85), activity.dpToPx(85));
        // Centred, the 85 dp avatar leaves a ring of (106 - 85) / 2 = 10.5 dp on each side inside
        // the square.
        params.gravity = Gravity.CENTER;
        circleImageView.setLayoutParams(params);
        circleImageView.setImageBitmap(resource);
        frameLayout.addView(circleImageView);
        markerFrame.addView(frameLayout);
        // The 35 dp bottom padding becomes part of the rendered icon, so the drawing sits above
        // the icon's lower edge.
        markerFrame.setPadding(0, 0, 0, activity.dpToPx(35));
        // The whole view tree, padding included, becomes the icon at this point; the views are not
        // kept afterwards.
        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromView(markerFrame);
        options.icon(descriptor);
        // aMap must already exist on the activity by the time the image load finishes.
        activity.avatarMarker = activity.aMap.addMarker(options);
        // The marker starts hidden. TrackPlayToggleListener shows it when playback starts, which
        // it allows once loaded is set here.
        activity.avatarMarker.setVisible(false);
        activity.loaded = true;
    }
}
