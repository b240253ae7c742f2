/*
 * When the dog name box gains focus and already holds text, the move of the cursor to the end is
 * posted to the box's message queue through CursorToEndRunnable instead of being done at once.
 */
package com.sylerix.staffy.walkthedog.activity;

import android.text.TextUtils;
import android.view.View;

import app.utils.LogUtils;

class DogNameFocusListener implements View.OnFocusChangeListener {
    final DogChangeActivity activity;

    DogNameFocusListener(DogChangeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus && !TextUtils.isEmpty(activity.nickEdit.getText())) {
            LogUtils.log("onFocusChange selection is " + activity.nickEdit.length());
            activity.nickEdit.post(new CursorToEndRunnable(this));
        }
    }
}
