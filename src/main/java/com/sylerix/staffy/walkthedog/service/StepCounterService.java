/*
 * Keeps step counting going for as long as the service exists. onCreate marks it running,
 * registers a StepCountHolder for accelerometer events at the fastest sensor rate, and acquires a
 * wake lock; onDestroy undoes all three. It returns no binder, so it can only be started and
 * stopped, not bound.
 */
package com.sylerix.staffy.walkthedog.service;

import android.annotation.TargetApi;
import android.app.Service;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;

import app.utils.StepCountHolder;

public class StepCounterService extends Service{

    /**
     * Static flag that other code can read to see whether an instance is between onCreate and
     * onDestroy in this process. It is a plain static field with no synchronization.
     */
    public static Boolean running = false;

    private StepCountHolder stepListener;

    private SensorManager sensorManager;

    private PowerManager powerManager;
    private PowerManager.WakeLock wakeLock;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @TargetApi(Build.VERSION_CODES.CUPCAKE)
    @Override
    public void onCreate() {
        super.onCreate();
        running = true;
        //初始化计步器监听
        stepListener = new StepCountHolder(this);
        //初始化传感器管理类
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        //注册传感器监听...
        sensorManager.registerListener(stepListener,
                sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                // 实时性(这里是立即返回的)
                SensorManager.SENSOR_DELAY_FASTEST);
        //电源管理类(保持cpu后台的唤醒)
        powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        //获取电源唤醒锁
        wakeLock = powerManager.newWakeLock(
                PowerManager.SCREEN_DIM_WAKE_LOCK
                        | PowerManager.ACQUIRE_CAUSES_WAKEUP,"");
        // Acquired with no timeout, so the lock is held until onDestroy releases it.
        wakeLock.acquire();
    }

    @TargetApi(Build.VERSION_CODES.CUPCAKE)
    @Override
    public void onDestroy() {
        super.onDestroy();
        running = false;
        //注销传感器监听，释放唤醒锁
        if (stepListener != null) {
            sensorManager.unregisterListener(stepListener);
        }
        if (wakeLock != null) {
            wakeLock.release();
        }
    }

}
