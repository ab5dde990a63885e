package app.feature.common.util;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * App-wide helpers.
 */
public class AppUtil {

    /** Starts a service, as a foreground service from Android O on. */
    public static void startService(Context context, Intent intent) {
        if (context == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }
}
