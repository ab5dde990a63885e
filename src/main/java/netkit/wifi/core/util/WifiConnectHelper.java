/*
 * Sends the user to pick a WiFi network. From Android 10 on, it opens the panel that slides over
 * the app; before that, the full WiFi settings screen. A null activity does nothing.
 */
package netkit.wifi.core.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

public final class WifiConnectHelper {

    private WifiConnectHelper() {
    }

    /** Opens the system WiFi panel (Android 10+) or the WiFi settings, where the user picks a network. */
    public static void openWifiConnect(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.startActivity(new Intent(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                ? Settings.Panel.ACTION_WIFI : Settings.ACTION_WIFI_SETTINGS));
    }
}
