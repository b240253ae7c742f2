/*
 * WheelSettleTask posts this when the wheel stops more than half an item past an item boundary. It
 * scrolls forward to the next boundary and selects the following item.
 */
package com.sylerix.staffy.walkthedog.customview;

class SnapUpTask implements Runnable {
    final WheelSettleTask parent;
    final int remainder;
    final int index;

    SnapUpTask(WheelSettleTask parent, int remainder, int index) {
        this.parent = parent;
        this.remainder = remainder;
        this.index = index;
    }

    @Override
    public void run() {
        // Example: initialY 150 and itemHeight 40 give remainder 30, so the target is 150 - 30 +
        // 40 = 160.
        this.parent.wheelView.smoothScrollTo(0, this.parent.wheelView.initialY - this.remainder + this.parent.wheelView.itemHeight);
        // The +1 accounts for moving past the item that index was computed from.
        this.parent.wheelView.selectedIndex = this.index + this.parent.wheelView.offset + 1;
        this.parent.wheelView.notifySelected();
    }
}
