/*
 * WheelSettleTask posts this when the wheel stops at most half an item past an item boundary. It
 * scrolls back to that boundary, selects index plus the wheel's offset and notifies listeners.
 */
package com.sylerix.staffy.walkthedog.customview;

class SnapDownTask implements Runnable {
    final WheelSettleTask parent;
    final int remainder;
    final int index;

    SnapDownTask(WheelSettleTask parent, int remainder, int index) {
        this.parent = parent;
        this.remainder = remainder;
        this.index = index;
    }

    @Override
    public void run() {
        // Example: initialY 130 and itemHeight 40 give remainder 10, so the wheel scrolls to 120.
        this.parent.wheelView.smoothScrollTo(0, this.parent.wheelView.initialY - this.remainder);
        this.parent.wheelView.selectedIndex = this.index + this.parent.wheelView.offset;
        this.parent.wheelView.notifySelected();
    }
}
