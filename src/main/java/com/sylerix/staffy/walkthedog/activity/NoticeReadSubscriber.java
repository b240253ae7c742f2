/*
 * Network observer for marking a notice as read. On success it keeps the unread notice count
 * stored in preferences in step by decrementing it, then broadcasts the new value over EventBus.
 * The completion, error and server-error callbacks only defer to ResultObserver.
 */
package com.sylerix.staffy.walkthedog.activity;

import events.NoticeCountEvent;
import app.network.ResultObserver;
import app.utils.LogUtils;
import app.utils.PrefsUtil;
import de.greenrobot.event.EventBus;

class NoticeReadSubscriber extends ResultObserver<String> {
    final MsgDetailActivity activity;

    NoticeReadSubscriber(MsgDetailActivity msgDetailActivity) {
        activity = msgDetailActivity;
    }

    @Override
    public void onCompleted() {
        super.onCompleted();
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
    }

    @Override
    public void onData(String noticeString) {
        super.onData(noticeString);
        // For a notice opened unread, stores and posts the stored count minus one. A count of 0
        // posts nothing, and a missing or non-numeric value falls into the empty catch.
        String noticeNumStr = PrefsUtil.getString(activity, "notice_num");
        try {
            int noticeNum = Integer.valueOf(noticeNumStr);
            // EXTRA_MSG_UNREAD defaults to true, so an intent without the extra counts as unread.
            // For example, a stored "3" becomes "2", and NoticeCountEvent("2") is posted.
            if (noticeNum != 0 && activity.getIntent().getBooleanExtra(MsgDetailActivity.EXTRA_MSG_UNREAD, true)) {
                noticeNum--;
                // The count is written back as a string, matching how it is read with getString.
                PrefsUtil.putString(activity, "notice_num", "" + noticeNum);
                EventBus.getDefault().post(new NoticeCountEvent("" + noticeNum));
            }
        } catch (Exception e) {

        }
        LogUtils.log("requestRed onSuccess");
    }

    @Override
    public void handleError(String errCode, String msg) {
        super.handleError(errCode, msg);
    }
}
