/*
 * Checks a WheelView's scroll position until it is unchanged between two checks, then selects the
 * item it stopped on. If it stopped between items, SnapUpTask or SnapDownTask snaps it to the
 * nearer boundary. While the wheel is still scrolling, the wheel's settleTask is posted again
 * after checkDelay.
 */
package com.sylerix.staffy.walkthedog.customview;

class WheelSettleTask implements Runnable {
    final WheelView wheelView;

    WheelSettleTask(WheelView wheelView) {
        this.wheelView = wheelView;
    }

    @Override
    public void run() {
        int scrollY = this.wheelView.getScrollY();
        if (this.wheelView.initialY - scrollY == 0) {
            // Example: initialY 130 with itemHeight 40 gives index 3 and remainder 10. That is not
            // over 20, so the wheel snaps down, while a remainder of 30 would snap up.
            int remainder = this.wheelView.initialY % this.wheelView.itemHeight;
            int index = this.wheelView.initialY / this.wheelView.itemHeight;
            if (remainder == 0) {
                this.wheelView.selectedIndex = index + this.wheelView.offset;
                this.wheelView.notifySelected();
            } else if (remainder > this.wheelView.itemHeight / 2) {
                this.wheelView.post(new SnapUpTask(this, remainder, index));
            } else {
                this.wheelView.post(new SnapDownTask(this, remainder, index));
            }
        } else {
            // still scrolling: remember the position and check again later
            this.wheelView.initialY = this.wheelView.getScrollY();
            this.wheelView.postDelayed(this.wheelView.settleTask, this.wheelView.checkDelay);
        }
    }
}
