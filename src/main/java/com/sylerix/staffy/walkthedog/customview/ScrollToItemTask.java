/*
 * Smooth-scrolls a WheelView vertically to index times itemHeight. For example, index 3 with
 * 40-pixel items scrolls to y 120.
 */
package com.sylerix.staffy.walkthedog.customview;

class ScrollToItemTask implements Runnable {
    final WheelView wheelView;
    final int index;

    ScrollToItemTask(WheelView wheelView, int index) {
        this.wheelView = wheelView;
        this.index = index;
    }

    @Override
    public void run() {
        this.wheelView.smoothScrollTo(0, this.index * this.wheelView.itemHeight);
    }
}
