/*
 * Opens the detail screen for a walk tapped in TrackActivity's expandable list. The tapped child
 * in groupEntities supplies the track id, the formatted creation time and the date. These go into
 * a Bundle under TrackDetilActivity's extra keys.
 */
package com.sylerix.staffy.walkthedog.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;


import app.utils.ClickGuard;
import app.utils.LogUtils;

class TrackChildClickListener implements ExpandableListView.OnChildClickListener {
    final TrackActivity activity;

    TrackChildClickListener(TrackActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Taps that ClickGuard.isFastClick reports as too quick are skipped, so a double tap does
        // not start two detail screens.
        if (!ClickGuard.isFastClick()) {
            String trackId = activity.groupEntities.get(groupPosition).getChildList().get(childPosition).getId();
            String createdAt = activity.groupEntities.get(groupPosition).getChildList().get(childPosition).getFormat_created_at();
            String year = activity.groupEntities.get(groupPosition).getChildList().get(childPosition).getDate();

            LogUtils.log("group is " + groupPosition + "~~" + childPosition + trackId);
            Intent trackDetailIntent = new Intent(activity, TrackDetilActivity.class);
            Bundle trackDetailBundle = new Bundle();
            trackDetailBundle.putString(TrackDetilActivity.TRACK_ID_EXTRA, trackId);
            trackDetailBundle.putString(TrackDetilActivity.TRACK_DAY_EXTRA, createdAt);
            trackDetailBundle.putString(TrackDetilActivity.TRACK_YEAR_EXTRA, year);
            trackDetailIntent.putExtras(trackDetailBundle);
            activity.startActivity(trackDetailIntent);
            activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }
        // Returning true marks the click as handled even when it was skipped, so the list takes no
        // further action on it.
        return true;
    }
}
