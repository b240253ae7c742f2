package com.sylerix.staffy.walkthedog.activity;

import android.view.View;

import adapter.SearchAdapter;
import events.BreedSelectedEvent;
import de.greenrobot.event.EventBus;

class BreedItemClickListener implements SearchAdapter.OnItemClickListener {
    final BreedSearchWatcher watcher;

    BreedItemClickListener(BreedSearchWatcher watcher) {
        this.watcher = watcher;
    }

    @Override
    public void onItemClick(View view, int position) {
        // position indexes matchedBreeds, the filtered list the adapter was built from. The chosen
        // name and FCI are sent before the screen closes.
        EventBus.getDefault().post(new BreedSelectedEvent(watcher.activity.matchedBreeds.get(position).getName(), watcher.activity.matchedBreeds.get(position).getFci()));
        watcher.activity.finish();
        watcher.activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }
}
