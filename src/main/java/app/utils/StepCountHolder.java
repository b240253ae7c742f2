/*
 * Counts steps from accelerometer samples. Each sample's acceleration magnitude is low-pass
 * filtered, then a two-state search alternately tracks a rising peak and a falling valley,
 * confirming each once the signal turns back by HYSTERESIS. A confirmed peak that stands far
 * enough above the preceding valley, and comes far enough after the last step, increments the
 * static stepCount shared by all instances.
 */
package app.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * 加速度计步器：在加速度大小的波峰处计一步，步数存于静态字段 stepCount。
 */
public class StepCountHolder implements SensorEventListener {

    /**
     * 当前步数，由遛狗页读取并清零。
     */
    public static volatile int stepCount = 0;

    /** Low-pass weight of a new sample. */
    private static final float SMOOTHING = 0.2f;
    /** How far the signal must turn back before a peak or valley is confirmed, in m/s². */
    private static final float HYSTERESIS = 1.0f;
    /** Least rise from the last valley to a peak that counts as a step, in m/s². */
    private static final float MIN_SWING = 2.0f;
    /** Steps closer together than this are taken as noise. */
    private static final long MIN_STEP_INTERVAL_MS = 250;

    /**
     * Stays false until the first sample seeds the filter.
     */
    private boolean started;
    private float filtered;
    /**
     * The search begins by looking for a peak.
     */
    private boolean seekingPeak = true;
    private float peak;
    private float valley;
    private long lastStepTime;

    /**
     * The context is not needed; the service registers this listener for the accelerometer.
     */
    public StepCountHolder(Context context) {
    }

    /**
     * Smooths the acceleration magnitude and alternates between finding a peak and a valley.
     * A peak counts as a step when it stands MIN_SWING above the valley before it.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) {
            return;
        }
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        // The magnitude includes gravity, about 9.8 at rest; only its swings matter here.
        float magnitude = (float) Math.sqrt(x * x + y * y + z * z);
        if (!started) {
            started = true;
            // Seeding filter, peak and valley with the first reading avoids a false swing up from
            // 0.
            filtered = magnitude;
            peak = magnitude;
            valley = magnitude;
            return;
        }
        // Exponential smoothing: filtered 9.8 and a sample of 12.8 give 9.8 + 0.2·3 = 10.4.
        filtered += SMOOTHING * (magnitude - filtered);

        if (seekingPeak) {
            if (filtered > peak) {
                peak = filtered;
            } else if (filtered < peak - HYSTERESIS) {
                // the peak is confirmed once the signal has fallen back
                long now = event.timestamp / 1000000L;
                // The timestamp arrives in nanoseconds and is divided to milliseconds. Example:
                // valley 9.0 and peak 11.5 swing by 2.5 ≥ 2, so a step counts if at least 250 ms
                // have passed since the last one.
                if (peak - valley >= MIN_SWING && now - lastStepTime >= MIN_STEP_INTERVAL_MS) {
                    stepCount++;
                    lastStepTime = now;
                }
                // The search flips even when the peak is rejected, so each peak is judged only
                // once.
                seekingPeak = false;
                valley = filtered;
            }
        } else {
            if (filtered < valley) {
                valley = filtered;
            } else if (filtered > valley + HYSTERESIS) {
                // Once the signal rises more than HYSTERESIS above the valley, the peak search
                // restarts from the current value.
                seekingPeak = true;
                peak = filtered;
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
