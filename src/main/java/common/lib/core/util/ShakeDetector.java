/*
 * Turns accelerometer readings into shake callbacks: start registers this object with the
 * SensorManager, each reading is tested against the threshold and the one-second gap, and stop
 * unregisters it. The listener can be set before or after start; a reading that passes with no
 * listener set still moves the gap forward.
 */
package common.lib.core.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

/**
 * Tells of a shake: an accelerometer reading above twice gravity, at most once a second.
 */
public class ShakeDetector implements SensorEventListener {
    /**
     * Compared squared against x²+y²+z² below, so no square root is taken: 2 × 9.80665 ≈ 19.61
     * m/s², squared ≈ 384.7, while a phone at rest gives about 96.
     */
    private static final float THRESHOLD = 2f * SensorManager.GRAVITY_EARTH;
    private static final long INTERVAL_MS = 1000;

    public interface OnShakeListener {
        void onShake();
    }

    private final SensorManager sensorManager;
    private OnShakeListener listener;
    /**
     * Starts one interval in the past so the very first strong reading fires: with now = 0, 0 −
     * (−1000) = 1000 passes the ≥ check.
     */
    private long lastShake = -INTERVAL_MS;

    public ShakeDetector(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void setOnShakeListener(OnShakeListener listener) {
        this.listener = listener;
    }

    /**
     * With no sensor service or no accelerometer nothing is registered and no error is raised; the
     * listener just never fires.
     */
    public void start() {
        Sensor sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    /**
     * Must be paired with start, since the SensorManager keeps a registered listener until it is
     * removed.
     */
    public void stop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0], y = event.values[1], z = event.values[2];
        long now = SystemClock.elapsedRealtime();
        // Both tests must hold: a 25 m/s² reading 400 ms after a shake at 0 is dropped, the same
        // reading at 1000 ms fires.
        if (x * x + y * y + z * z > THRESHOLD * THRESHOLD && now - lastShake >= INTERVAL_MS) {
            lastShake = now;
            if (listener != null) {
                listener.onShake();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
