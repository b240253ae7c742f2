/*
 * Returns false for every group tap, so ExpandableListView applies its default handling and
 * expands or collapses the group.
 */
package com.sylerix.staffy.walkthedog.activity;

import android.view.View;
import android.widget.ExpandableListView;

class TrackGroupClickListener implements ExpandableListView.OnGroupClickListener {
    final TrackActivity activity;

    TrackGroupClickListener(TrackActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return false;
    }
}
