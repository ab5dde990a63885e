/*
 * Checks, through LocationManagerCompat, whether device location is switched on. A missing
 * LocationManager counts as off, so callers can treat false as unusable.
 */
package netkit.wifi.core.util;

import android.content.Context;
import android.location.LocationManager;

import androidx.core.location.LocationManagerCompat;

public final class LocationUtil {

    private LocationUtil() {
    }

    /** Whether location services (GPS) are switched on; WiFi names and scans need them. */
    public static boolean isGpsEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && LocationManagerCompat.isLocationEnabled(manager);
    }
}
