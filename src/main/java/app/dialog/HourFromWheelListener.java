/*
 * Keeps the dialog's hourFrom in step with the from-hour wheel by storing each item the wheel
 * reports as selected.
 */
package app.dialog;

import com.sylerix.staffy.walkthedog.customview.WheelView;

class HourFromWheelListener extends WheelView.WheelViewListener {
    final HourPickerDialog owner;

    HourFromWheelListener(HourPickerDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onSelected(int selectedIndex, String item) {
        owner.hourFrom = item;
    }
}
