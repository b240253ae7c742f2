/*
 * Copies each item the sex wheel reports as selected into selectedSex, so confirm posts it instead
 * of converting the starting code.
 */
package app.dialog;

import com.sylerix.staffy.walkthedog.customview.WheelView;

class SexWheelListener extends WheelView.WheelViewListener {
    final SexPickerDialog owner;

    SexWheelListener(SexPickerDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onSelected(int selectedIndex, String item) {
        owner.selectedSex = item;
    }
}
