/*
 * Mirrors ItemAnimationTask in the opposite direction: it measures the window position of
 * userGrid's last laid-out child as the end point, starts the move with otherGrid as the clicked
 * grid, and marks the position selected in otherAdapter.
 */
package com.sylerix.staffy.walkthedog.activity;

import android.widget.ImageView;

import com.sylerix.staffy.walkthedog.model.LocalData.ChannelItem;

class ScrollAnimationTask implements Runnable {

    final DogParkErrorActivity activity;
    final ImageView moveImageView;
    final int[] startLocation;
    final ChannelItem moveChannel;
    final int position;

    ScrollAnimationTask(DogParkErrorActivity activity, ImageView moveImageView, int[] startLocation, ChannelItem moveChannel, int position){
        this.activity= activity;
        this.moveImageView= moveImageView;
        this.startLocation= startLocation;
        this.moveChannel= moveChannel;
        this.position= position;
    }

    @Override
    public void run() {
        // An exception, for example a null child when userGrid has no view at that index, is
        // caught and dropped, so setSelectedPosition is skipped.
        try {
            int[] endLocation = new int[2];
            // 获取终点的坐标
            activity.userGrid.getChildAt(activity.userGrid.getLastVisiblePosition() - activity.userGrid.getFirstVisiblePosition()).getLocationInWindow(endLocation);

            activity.startMoveAnimation(moveImageView, startLocation , endLocation, moveChannel, activity.otherGrid);
            activity.otherAdapter.setSelectedPosition(position);
        } catch (Exception localException) {
        }
    }
}
