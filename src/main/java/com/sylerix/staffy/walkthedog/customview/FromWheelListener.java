/*
 * Copies the from-wheel's selected index and text into the week dialog's fromWeek and fromText,
 * which SureClickListener posts later.
 */
package com.sylerix.staffy.walkthedog.customview;

class FromWheelListener extends WheelView.WheelViewListener {
    final WeekChooseDialogFragment owner;

    FromWheelListener(WeekChooseDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSelected(int index, String item) {
        this.owner.fromWeek = index;
        this.owner.fromText = item;
    }
}
