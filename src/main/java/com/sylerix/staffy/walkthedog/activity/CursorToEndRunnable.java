/*
 * Moves the cursor in the dog name box to the end of its text, and does nothing if nickEdit is
 * null.
 */
package com.sylerix.staffy.walkthedog.activity;

class CursorToEndRunnable implements Runnable {
    final DogNameFocusListener listener;

    CursorToEndRunnable(DogNameFocusListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener.activity.nickEdit != null) {
            listener.activity.nickEdit.setSelection(listener.activity.nickEdit.getText().length());
        }
    }
}
