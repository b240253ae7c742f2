/*
 * Observer for the start-walk request, whose outcome decides MainActivity's next step. Plain
 * completion and transport errors only run the base handling.
 */
package com.sylerix.staffy.walkthedog.activity;

import app.network.ResultObserver;

/**
 * Success resumes the walk timer. A server error clears finishNoticeFlag and shows the resume
 * dialog instead.
 */
class StartWalkSubscriber extends ResultObserver<String> {
    final MainActivity activity;

    StartWalkSubscriber(MainActivity activity) {
        this.activity = activity;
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
    public void onData(String data) {
        super.onData(data);
        activity.resumeTimer();
    }

    @Override
    public void handleError(String code, String msg) {
        super.handleError(code, msg);
        // The flag is cleared before the dialog appears, so the dialog opens with finishNoticeFlag
        // already false.
        activity.finishNoticeFlag = false;
        activity.showResumeDialog();
    }
}
