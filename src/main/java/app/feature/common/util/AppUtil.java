/*
 * Static helpers that start a service in the way each Android version requires and close the app.
 */
package app.feature.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import vip.qfq.component.QfqBaseMainActivity;

public class AppUtil {

    /** Starts a service; from Android O on as a foreground service. */
    public static void startService(Context context, Intent intent) {
        if (context == null) {
            return;
        }
        // From O on, a service started this way must call startForeground soon after starting, or
        // the system stops the app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    /** Closes the app: every main screen gets the exit broadcast, and this activity finishes. */
    public static void exitApp(Activity activity) {
        if (activity == null) {
            return;
        }
        // setPackage keeps the exit broadcast inside this app's receivers.
        activity.sendBroadcast(new Intent(QfqBaseMainActivity.FinishBroadcast.ACTION).setPackage(activity.getPackageName()));
        // This activity finishes directly, whether or not it receives the broadcast.
        activity.finish();
    }
}
