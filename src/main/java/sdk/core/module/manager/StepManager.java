/*
 * Turns the step-counter sensor's since-boot totals into a count for the current day. The count is
 * kept under day, base, offset and last in the private preferences file "qfq_step_counter".
 * startCounting registers the shared instance once per application. Each reading then updates the
 * stored values and posts a StepCountEvent. resolveSteps reads the same values, so it returns the
 * server's count until a reading has been stored for today.
 */
package sdk.core.module.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import org.greenrobot.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import sdk.core.module.web.StepCountEvent;

/**
 * Counts today's steps from the step-counter sensor and posts a StepCountEvent at each reading.
 */
public class StepManager implements SensorEventListener {
    private static final StepManager INSTANCE = new StepManager();

    private Context app;
    private SharedPreferences prefs;

    public static StepManager getInstance() {
        return INSTANCE;
    }

    /** Starts listening once per application; a device without a step counter counts nothing. */
    public void startCounting(Context context) {
        // The application context is compared, so calls from different activities register only
        // once. app is set only after a successful registration, so a failed one can be retried.
        if (context == null || context.getApplicationContext() == app) {
            return;
        }
        Context appContext = context.getApplicationContext();
        SensorManager sensors = (SensorManager) appContext.getSystemService(Context.SENSOR_SERVICE);
        Sensor counter = sensors == null ? null : sensors.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        if (counter == null) {
            return;
        }
        // Assigned before registering, because onSensorChanged reads prefs as soon as readings
        // arrive.
        prefs = appContext.getSharedPreferences("qfq_step_counter", Context.MODE_PRIVATE);
        if (sensors.registerListener(this, counter, SensorManager.SENSOR_DELAY_NORMAL)) {
            app = appContext;
        }
    }

    /**
     * The sensor gives the steps since boot. Today's steps are those since the day's first reading
     * (base), plus those counted before a reboot restarted the sensor from 0 (offset).
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        long total = (long) event.values[0];
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        long base = prefs.getLong("base", 0);
        long offset = prefs.getLong("offset", 0);
        long last = prefs.getLong("last", 0);
        // A new day, or no stored day, makes the current total the base, so the day starts at 0.
        // For example, a first reading of 5000 gives 0 steps.
        if (!day.equals(prefs.getString("day", null))) {
            base = total;
            offset = 0;
        } else if (total < last) {
            offset += last - base;
            base = 0;
        }
        prefs.edit().putString("day", day).putLong("base", base).putLong("offset", offset).putLong("last", total).apply();
        EventBus.getDefault().post(new StepCountEvent(day, (int) (offset + total - base)));
    }

    /** Today's date (yyyy-MM-dd), the day the steps sent belong to. */
    public String getTime() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    /**
     * Today's steps agreed with the server: on the same day the larger of the counted and the
     * server's; the server's count alone for another day or before any reading.
     */
    public int resolveSteps(String today, int serverCount) {
        // The server's count is returned alone when nothing is stored, when the stored day differs
        // from the asked day, or when the asked day is not today on the device clock.
        if (prefs == null || today == null || !today.equals(prefs.getString("day", null)) || !today.equals(getTime())) {
            return serverCount;
        }
        long counted = prefs.getLong("offset", 0) + prefs.getLong("last", 0) - prefs.getLong("base", 0);
        return (int) Math.max(counted, serverCount);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
