/*
 * Starts moving a chosen item from userGrid toward otherGrid, using the window position of
 * otherGrid's last laid-out child as the end point, then marks the item's position as selected in
 * userAdapter.
 */
package com.sylerix.staffy.walkthedog.activity;

import android.widget.ImageView;

import com.sylerix.staffy.walkthedog.model.LocalData.ChannelItem;

class ItemAnimationTask implements Runnable {

    final DogParkErrorActivity activity;
    final ImageView moveImageView;
    final int[] startLocation;
    final ChannelItem moveChannel;
    final int position;

    ItemAnimationTask(DogParkErrorActivity activity, ImageView moveImageView, int[] startLocation, ChannelItem moveChannel, int position){
        this.activity= activity;
        this.moveImageView= moveImageView;
        this.startLocation= startLocation;
        this.moveChannel= moveChannel;
        this.position= position;
    }

    @Override
    public void run() {
        // Any exception here, such as a null child from getChildAt, is swallowed and the selection
        // is then not set.
        try {
            // The child index is last visible minus first visible, the last attached child:
            // visible positions 4 to 11 give child 7.
            int[] endLocation = new int[2];
            // 获取终点的坐标
            activity.otherGrid.getChildAt(activity.otherGrid.getLastVisiblePosition() - activity.otherGrid.getFirstVisiblePosition()).getLocationInWindow(endLocation);
            activity.startMoveAnimation(moveImageView, startLocation , endLocation, moveChannel, activity.userGrid);
            activity.userAdapter.setSelectedPosition(position);
        } catch (Exception localException) {
        }
    }
}
