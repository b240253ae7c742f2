/*
 * Receives LocationService's one-second ticks and calls uploadLocation on even tick numbers. With
 * ticks 0, 1, 2, 3, uploads are tried at 0 and 2, about every two seconds. Completion and errors
 * are ignored.
 */
package com.sylerix.staffy.walkthedog.service;

import rx.Observer;

class LocationTickObserver implements Observer {
    final LocationService locationService;

    LocationTickObserver(LocationService locationService) {
        this.locationService = locationService;
    }

    @Override
    public void onNext(Object tick) {
        onTick((Long) tick);
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {

    }

    // 每两秒上传一次位置
    public void onTick(Long tick) {
        if (tick % 2 == 0) {
            locationService.uploadLocation();
        }
    }
}
