/*
 * Stores the elapsed-realtime reading in a static field; each call to start overwrites it.
 */
package app.module.core.util;

import android.os.SystemClock;

/**
 * Marks when the splash's loading run began.
 */
public class StartupTimer {
    private static long startedAt;

    public static void start() {
        startedAt = SystemClock.elapsedRealtime();
    }
}
