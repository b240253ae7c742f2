/*
 * Opens DogParkErrorActivity on click with the default transition, leaving MainActivity on the
 * back stack.
 */
package com.sylerix.staffy.walkthedog.activity;

import android.content.Intent;
import android.view.View;

class OpenErrorClickListener implements View.OnClickListener{
    final MainActivity activity;

    OpenErrorClickListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, DogParkErrorActivity.class);
        activity.startActivity(intent);
    }
}
