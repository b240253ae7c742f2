/*
 * Receives a page of notices for MsgActivity: it appends the page, or marks the end of paging when
 * the page is empty, and clears the loading flag on completion or error so LoadMoreScrollListener
 * may request again.
 */
package com.sylerix.staffy.walkthedog.activity;

import com.sylerix.staffy.walkthedog.model.Notices;

import app.network.ResultObserver;

class NoticeListSubscriber extends ResultObserver<Notices> {
    final MsgActivity activity;

    NoticeListSubscriber(MsgActivity msgActivity) {
        activity = msgActivity;
    }

    @Override
    public void onCompleted() {
        super.onCompleted();
        // loading is cleared when the stream ends rather than in onData, so the next page is only
        // requested after this one is finished.
        activity.loading = false;
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        activity.loading = false;
    }

    @Override
    public void onData(Notices notices) {
        super.onData(notices);
        // An empty page sets noMorePages, which stops LoadMoreScrollListener from asking for more. A
        // non-empty page is appended to the list.
        if (notices.getNotices().size() == 0) {
            activity.noMorePages = true;
        } else {
            activity.notices.addAll(notices.getNotices());
        }
        // The adapter is refreshed for both empty and non-empty pages.
        activity.msgAdapter.notifyDataSetChanged();
    }

    @Override
    public void handleError(String errCode, String msg) {
        super.handleError(errCode, msg);
    }
}
