/*
 * Runs the AMap location client in the background and sends the latest known coordinates to the
 * server on a timer. The first onStartCommand creates the client with high-accuracy mode and a
 * 2000 ms interval, then starts a one-second tick stream. onLocationChanged stores each result's
 * latitude and longitude in two fields. On every second tick, LocationTickObserver calls
 * uploadLocation, which sends those fields through ApiServiceHolder. The timer and every upload
 * are held in one CompositeSubscription, which onDestroy unsubscribes before it destroys the
 * client.
 */
package com.sylerix.staffy.walkthedog.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.network.ApiServiceHolder;
import app.utils.LogUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Keeps locating and periodically uploads the latest position.
 */
public class LocationService extends Service implements AMapLocationListener {
    //声明AMapLocationClient类对象
    private AMapLocationClient locationClient = null;
    //声明AMapLocationClientOption对象
    private AMapLocationClientOption clientOption = null;

    /**
     * Both start at 0.0, and uploadLocation treats 0.0 in either one as having no position yet.
     * Nothing is sent until a result with nonzero coordinates arrives.
     */
    private double latitude = 0.0;
    private double longitude = 0.0;

    /**
     * Package-visible so that WalkDataSubscriber can remove a finished upload from it. It is
     * created in onStartCommand, so it is null before the first start, which is why onDestroy
     * checks it.
     */
    CompositeSubscription subscriptions;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        if (subscriptions != null){
            subscriptions.unsubscribe();
        }
        LogUtils.log("service onDestroy");
        if (locationClient != null) {
            locationClient.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Only the first start command creates the client, the option and the timer. Later starts
        // change nothing, so a second tick stream never appears. Under START_STICKY a restart may
        // pass a null intent, and this code never reads the intent.
        if (locationClient == null) {
            subscriptions = new CompositeSubscription();
            locationClient = new AMapLocationClient(this);
            clientOption = new AMapLocationClientOption();
            //设置定位监听
            locationClient.setLocationListener(this);

            clientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位间隔,单位毫秒
            clientOption.setInterval(2000);
            // 设置定位参数
            locationClient.setLocationOption(clientOption);
            // 开始定位
            locationClient.startLocation();
            startTimer();
        }
        return START_STICKY;
    }

    private void startTimer(){
        // Ticks count up from 0 and arrive on the main thread, where uploadLocation reads the
        // coordinate fields and adds to the composite.
        Subscription subscription = Observable.interval(1,TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LocationTickObserver(this));
        subscriptions.add(subscription);
    }

    /**
     * Package-private so that LocationTickObserver can call it. The coordinates go out as
     * Double.toString text, so 31.2304 is sent as "31.2304". Each call starts a new request, even
     * while an earlier one is still running.
     */
    final void uploadLocation(){
        if (latitude != 0.0 && longitude != 0.0){
            WalkDataSubscriber uploader = new WalkDataSubscriber(this);
            Subscription uploadSubs = ApiServiceHolder.getInstance()
                    .getWalkingData(latitude+"",longitude+"")
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(uploader);
            // The answer comes on the main thread, after this, and takes the upload off again.
            uploader.subscription = uploadSubs;
            subscriptions.add(uploadSubs);
        }
    }

    //定位回调监听
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            LogUtils.log("service onLocationChanged lat is "+aMapLocation.getLatitude()+",lon is "+ aMapLocation.getLongitude());
            if (aMapLocation.getErrorCode() == 0) {
                aMapLocation.getLocationType();//获取当前定位结果来源
                aMapLocation.getLatitude();//获取纬度
                aMapLocation.getLongitude();//获取经度
                aMapLocation.getAccuracy();//获取精度信息
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = new Date(aMapLocation.getTime());
                df.format(date);//定位时间
                aMapLocation.getAddress();//地址
                aMapLocation.getCountry();//国家信息
                aMapLocation.getProvince();//省信息
                aMapLocation.getCity();//城市信息
                aMapLocation.getDistrict();//城区信息
                aMapLocation.getCityCode();//城市编码
                aMapLocation.getAdCode();//地区编码
            } else {
                //定位失败
                LogUtils.log("location Error, ErrCode:"
                        + aMapLocation.getErrorCode() + ", errInfo:"
                        + aMapLocation.getErrorInfo());
            }
            // Stored after both branches, so a result with a nonzero error code also replaces the
            // last coordinates with whatever that result reports.
            latitude = aMapLocation.getLatitude();
            longitude = aMapLocation.getLongitude();
        }
    }
}
