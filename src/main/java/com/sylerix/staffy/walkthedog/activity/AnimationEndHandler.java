/*
 * Finishes a grid-to-grid item move for DogParkErrorActivity: onAnimationStart raises the
 * activity's animating flag, and onAnimationEnd removes the floating view from its container,
 * updates both adapters and lowers the flag.
 */
package com.sylerix.staffy.walkthedog.activity;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.GridView;

import com.sylerix.staffy.walkthedog.customview.DragGrid;

class AnimationEndHandler implements Animation.AnimationListener {

    final DogParkErrorActivity activity;
    final ViewGroup moveViewGroup;
    final View newTextView;
    final GridView clickGridView;

    AnimationEndHandler(DogParkErrorActivity activity, ViewGroup moveViewGroup, View newTextView, GridView clickGridView){
        this.activity= activity;
        this.moveViewGroup= moveViewGroup;
        this.newTextView= newTextView;
        this.clickGridView= clickGridView;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        moveViewGroup.removeView(newTextView);
        // The clicked grid decides the direction: for a DragGrid, otherAdapter reveals its last
        // item and userAdapter drops its selected one; for any other grid the two adapters swap
        // roles.
        if (clickGridView instanceof DragGrid) {
            activity.otherAdapter.setLastVisible(true);
            activity.otherAdapter.notifyDataSetChanged();
            activity.userAdapter.removeSelected();
        } else {
            activity.userAdapter.setLastVisible(true);
            activity.userAdapter.notifyDataSetChanged();
            activity.otherAdapter.removeSelected();
        }
        // Lowered only after both adapters have been updated.
        activity.animating = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        activity.animating = true;
    }
}
