/*
 * On each scroll of the message list, records visible count, total count and first visible
 * position on MsgActivity, and asks for the next notice page when the last item is in view.
 */
package com.sylerix.staffy.walkthedog.activity;

import android.support.v7.widget.RecyclerView;

import app.utils.LogUtils;

class LoadMoreScrollListener extends RecyclerView.OnScrollListener {
    final MsgActivity activity;

    LoadMoreScrollListener(MsgActivity msgActivity) {
        activity = msgActivity;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        activity.visibleCount = activity.layoutManager.getChildCount();
        activity.itemCount = activity.layoutManager.getItemCount();
        activity.firstVisiblePosition = activity.layoutManager.findFirstVisibleItemPosition();
        // load the next page once the end of the list comes into view
        if (!activity.loading && (activity.visibleCount + activity.firstVisiblePosition) >= activity.itemCount
                && activity.itemCount != 0 && !activity.noMorePages) {
            // Example: 8 visible from position 12 of 20 gives 20 >= 20, so page goes up by one;
            // loading stays true until NoticeListSubscriber completes or fails, blocking repeat
            // requests.
            activity.loading = true;
            activity.page++;
            activity.loadNotices();
            LogUtils.log("Last Item Wow !");
        }
    }
}
