/*
 * Stores each item the to-minute wheel reports as selected into the dialog's minuteTo, which is
 * read on confirm.
 */
package app.dialog;

import com.sylerix.staffy.walkthedog.customview.WheelView;

class MinuteToWheelListener extends WheelView.WheelViewListener {
    final HourPickerDialog owner;

    MinuteToWheelListener(HourPickerDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onSelected(int selectedIndex, String item) {
        owner.minuteTo = item;
    }
}
