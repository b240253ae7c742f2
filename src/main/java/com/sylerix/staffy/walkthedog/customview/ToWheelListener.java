/*
 * Copies the to-wheel's selected text and index into the week dialog's toText and toWeek, which
 * SureClickListener posts later.
 */
package com.sylerix.staffy.walkthedog.customview;

class ToWheelListener extends WheelView.WheelViewListener {
    final WeekChooseDialogFragment owner;

    ToWheelListener(WeekChooseDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSelected(int index, String item) {
        this.owner.toText = item;
        this.owner.toWeek = index;
    }
}
