/*
 * Stores each item the from-minute wheel reports as selected into minuteFrom, which
 * HourConfirmClickListener later posts.
 */
package app.dialog;

import com.sylerix.staffy.walkthedog.customview.WheelView;

class MinuteFromWheelListener extends WheelView.WheelViewListener {
    final HourPickerDialog owner;

    MinuteFromWheelListener(HourPickerDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onSelected(int selectedIndex, String item) {
        owner.minuteFrom = item;
    }
}
