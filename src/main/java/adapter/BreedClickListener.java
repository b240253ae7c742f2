package adapter;

import android.view.View;

import de.greenrobot.event.EventBus;
import events.BreedSelectedEvent;

/**
 * A tap posts the breed's name and FCI value as a BreedSelectedEvent, then finishes the hosting activity. The
 * index is read at click time, so the list must still hold it.
 */
class BreedClickListener implements View.OnClickListener {
    final BreedPagerAdapter adapter;
    final int position;

    BreedClickListener(BreedPagerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        EventBus.getDefault().post(new BreedSelectedEvent(adapter.breeds.get(position).getName(),
                adapter.breeds.get(position).getFci()));
        adapter.activity.finish();
    }
}
