package com.sylerix.staffy.walkthedog.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the dog's nickName in step with what is typed in the nick field.
 */
class DogNameWatcher implements TextWatcher {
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
        subscriber.activity.nickName = s.toString();
    }
}
