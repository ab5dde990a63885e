/*
 * Keeps a count per key in the private preferences file "count_recorder", reached through one
 * shared instance.
 */
package sdk.core.module.manager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Counts how often each named event happened, kept on the device.
 */
public final class CountRecorder {

    private static final CountRecorder INSTANCE = new CountRecorder();

    public static CountRecorder getInstance() {
        return INSTANCE;
    }

    /** Adds one to the count kept under {@code key}. */
    public void record(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences("count_recorder", Context.MODE_PRIVATE);
        // A key never seen reads as 0, so its first record stores 1; apply() writes the new value
        // to disk in the background.
        prefs.edit().putInt(key, prefs.getInt(key, 0) + 1).apply();
    }
}
