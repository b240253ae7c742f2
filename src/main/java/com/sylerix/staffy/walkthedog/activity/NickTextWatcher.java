package com.sylerix.staffy.walkthedog.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the user's nick in step with what is typed in the nick field.
 */
class NickTextWatcher implements TextWatcher {
    final PersonalChangeActivity activity;

    NickTextWatcher(PersonalChangeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.nick = s.toString();
    }
}
