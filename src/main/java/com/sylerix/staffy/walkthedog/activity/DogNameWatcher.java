/*
 * Text watcher whose three callbacks are all empty, so attaching it changes nothing about how the
 * field behaves.
 */
package com.sylerix.staffy.walkthedog.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches the nick field; the screen reads the field itself when it saves, so nothing is kept here.
 */
class DogNameWatcher implements TextWatcher {
    /**
     * Stored by the constructor but never read by any callback here.
     */
    final DogChangeSubscriber subscriber;

    DogNameWatcher(DogChangeSubscriber subscriber) {
        this.subscriber = subscriber;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
