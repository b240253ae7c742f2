/*
 * Handles the reply to one location upload from LocationService. On completion or error, it first
 * runs the ResultObserver behaviour and then removes its own subscription from the service's
 * CompositeSubscription. Finished uploads therefore do not pile up there until onDestroy. onData
 * and handleError only add a log line.
 */
package com.sylerix.staffy.walkthedog.service;

import app.network.ResultObserver;
import app.utils.LogUtils;
import rx.Subscription;

import com.sylerix.staffy.walkthedog.model.WalkingDataInfo;

class WalkDataSubscriber extends ResultObserver<WalkingDataInfo> {


    final LocationService locationService;
    Subscription subscription;

    WalkDataSubscriber(LocationService locationService) {
        this.locationService = locationService;
    }

    @Override
    public void onCompleted() {
        super.onCompleted();
        locationService.subscriptions.remove(subscription);
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        locationService.subscriptions.remove(subscription);
    }

    @Override
    public void onData(WalkingDataInfo walkingDataInfo) {
        super.onData(walkingDataInfo);
        LogUtils.log("service dealWalk onFail ");
    }

    @Override
    public void handleError(String code, String msg) {
        super.handleError(code, msg);
        LogUtils.log("service dealWalk onFail ");
    }
}
