package vip.qufenqian.crayfish.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Runtime permissions. Requests go out with code 123, the code the activities' results handle.
 */
public class PermissionManager {

    public static final int REQUEST_CODE = 123;

    public enum TPermission {
        LOCATION(Manifest.permission.ACCESS_FINE_LOCATION);

        private final String permission;

        TPermission(String permission) {
            this.permission = permission;
        }

        /** The manifest name of the permission. */
        public String stringValue() {
            return permission;
        }
    }

    public static boolean hasLocationPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, TPermission.LOCATION.stringValue())
                == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestLocationPermission(Activity activity) {
        requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION});
    }

    public static void requestPermissions(Activity activity, String[] permissions) {
        ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
    }

    /** May the app draw over other apps (the float ball)? */
    public static boolean canDrawOverlays(Context context) {
        return android.provider.Settings.canDrawOverlays(context);
    }
}
