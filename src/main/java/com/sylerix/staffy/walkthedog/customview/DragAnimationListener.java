/*
 * Listens to the animations DragGrid runs while an item is dragged. Any animation start marks the
 * grid as moving. Only the end of the animation whose toString matches lastAnimationId swaps the
 * adapter items and clears the moving flag.
 */
package com.sylerix.staffy.walkthedog.customview;

import android.view.animation.Animation;

import adapter.UserChannelAdapter;

/**
 * 拖动改变位置时动效
 */
class DragAnimationListener implements Animation.AnimationListener {
    final DragGrid grid;

    DragAnimationListener(DragGrid grid) {
        this.grid = grid;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Several items can animate at once, but only the one recorded as last triggers the
        // exchange, so each move swaps once.
        if (animation.toString().equalsIgnoreCase(this.grid.lastAnimationId)) {
            ((UserChannelAdapter)this.grid.getAdapter()).exchange(this.grid.startPosition, this.grid.dropPosition);
            // The start and drag positions now equal the drop slot, so the next move is measured
            // from where the item landed.
            this.grid.startPosition = this.grid.dropPosition;
            this.grid.dragPosition = this.grid.dropPosition;
            this.grid.isMoving = false;
        }

    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        this.grid.isMoving = true;
    }
}
