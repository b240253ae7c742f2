/*
 * Exactly one of the two layout fields is non-null, fixed at construction, and onData tests
 * sharRedLayout first to pick the target. The String result passes through unchanged after
 * ResultObserver.onData, and failures get no layout-specific handling here.
 */
package com.sylerix.staffy.walkthedog.customview;

import app.network.ResultObserver;

/**
 * Result of opening a red bag from an overlay. Each constructor sets one kind of layout, and the
 * server's answer goes to that layout's finish step.
 */
class ClaimSubscriber extends ResultObserver<String> {
    final SharRedFrameLayout sharRedLayout;
    final MeetRedFrameLayout meetRedLayout;

    ClaimSubscriber(SharRedFrameLayout layout) {
        this.sharRedLayout = layout;
        this.meetRedLayout = null;
    }

    ClaimSubscriber(MeetRedFrameLayout layout) {
        this.sharRedLayout = null;
        this.meetRedLayout = layout;
    }

    @Override
    public void onData(String data) {
        super.onData(data);
        if (sharRedLayout != null) {
            sharRedLayout.finishRed(data);
        } else {
            meetRedLayout.finishOpen(data);
        }
    }
}
