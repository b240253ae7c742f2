/*
 * Task that lays out the walk-end result screen. It gives changeLayout a 470 dp bottom margin,
 * hides the walk overlays, fits the camera to the walk area and draws the region polygon. When the
 * end result's red packet has an id, it also adds a full-screen share layout. That layout is
 * filled with the packet's description and money and starts its animations, and walkId is updated.
 */
package com.sylerix.staffy.walkthedog.activity;

import android.widget.FrameLayout;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLngBounds;
import com.sylerix.staffy.walkthedog.customview.SharRedFrameLayout;
import com.sylerix.staffy.walkthedog.model.WalkEnd;

class ShowRedPacketRunnable implements Runnable {
    final MainActivity activity;
    final WalkEnd end;

    ShowRedPacketRunnable(MainActivity activity, WalkEnd end) {
        this.activity = activity;
        this.end = end;
    }

    @Override
    public void run() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.bottomMargin = activity.dpToPx(470);
        activity.changeLayout.setLayoutParams(layoutParams);
        activity.hideWalkOverlays();
        // The bounds cover walkArea's top, bottom, left and right points, so all four stay in
        // view. The 50 passed to moveCamera is padding around them.
        LatLngBounds latLngBounds = new LatLngBounds.Builder()
                .include(activity.walkArea.getTop())
                .include(activity.walkArea.getBottom())
                .include(activity.walkArea.getLeft())
                .include(activity.walkArea.getRight())
                .build();
        activity.aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, 50));
        activity.drawRegionPolygon();
        // 红包分享画面
        if (end.getRed().getId() != null) {
            activity.sharRedLayout = new SharRedFrameLayout(activity, activity.getScreenAdapter(), activity.normalMode);
            // Fresh params are built here so the share layout does not share changeLayout's 470 dp
            // bottom margin.
            layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            activity.sharRedLayout.setLayoutParams(layoutParams);
            activity.sharRedLayout.setRed(end.getRed());
            activity.mapviewLayout.addView(activity.sharRedLayout);
            if (end != null) {
                if (end.getWalkDogs().size() > 0) {
                    // walkId comes only from the first walked dog. An empty list leaves the
                    // previous walkId.
                    activity.walkId = end.getWalkDogs().get(0).getWalk_id();
                }
            }
            activity.sharRedLayout.setDescription(end.getRed().getDescription());
            activity.sharRedLayout.setMoney(end.getRed().getMoney());
            activity.sharRedLayout.startAnimations();
        }
    }
}
