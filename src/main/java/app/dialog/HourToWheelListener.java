/*
 * Stores each item the to-hour wheel reports as selected into the dialog's hourTo, which is read
 * on confirm.
 */
package app.dialog;

import com.sylerix.staffy.walkthedog.customview.WheelView;

class HourToWheelListener extends WheelView.WheelViewListener {
    final HourPickerDialog owner;

    HourToWheelListener(HourPickerDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onSelected(int selectedIndex, String item) {
        owner.hourTo = item;
    }
}
