/*
 * Static helpers of two kinds. Checks answer at once: location, overlay and background pop-up.
 * Requests get their answer later in the calling Activity, through onRequestPermissionsResult
 * under REQUEST_CODE or through onActivityResult under the settings codes. Because a request
 * returns nothing itself, the permission has to be checked again in that result callback.
 */
package vip.qufenqian.crayfish.permission;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Runtime permissions. Requests go out with code 123, the code the activities' results handle;
 * the overlay and pop-up settings pages answer under 20010 and 20011.
 */
public class PermissionManager {

    public static final int REQUEST_CODE = 123;

    /**
     * LOCATION is the only constant, and its stringValue is what hasLocationPermission checks.
     */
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

    /**
     * Only the fine permission counts here, so a grant of coarse location alone returns false.
     */
    public static boolean hasLocationPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, TPermission.LOCATION.stringValue())
                == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestLocationPermission(Activity activity) {
        // Both location permissions are asked for in one request, so the system handles them in a
        // single prompt.
        requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION});
    }

    public static void requestPermissions(Activity activity, String[] permissions) {
        ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
    }

    /** May the app draw over other apps (the float ball)? */
    public static boolean canDrawOverlays(Context context) {
        // Reflects the switch on the overlay settings page that requestFloatWindowPermission
        // opens.
        return android.provider.Settings.canDrawOverlays(context);
    }

    /** MIUI's "background pop-up" app op (10021); other systems have no such switch. */
    public static boolean hasBackgroundPopupPermission(Context context) {
        // Every other manufacturer returns true straight away, so callers need no special case for
        // it.
        if (!"xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
            return true;
        }
        try {
            AppOpsManager ops = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            // The int-op form of checkOpNoThrow is not part of the public SDK. It is therefore
            // reached by reflection, with the op number, the app's uid and its package name.
            Object mode = AppOpsManager.class.getMethod("checkOpNoThrow", int.class, int.class, String.class)
                    .invoke(ops, 10021, Process.myUid(), context.getPackageName());
            // MODE_ALLOWED is the only mode read as granted; every other mode returns false.
            return (Integer) mode == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            // If the reflective call fails, for example because the method is missing or blocked,
            // the permission is taken as granted.
            return true;
        }
    }

    /** The overlay settings page of this app; the result comes back under 20010. */
    public static void requestFloatWindowPermission(Activity activity) {
        // The package: URI opens the page for this app directly, not the list of all apps.
        activity.startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + activity.getPackageName())), 20010);
    }

    /** The app's details page, where the pop-up switches live; the result comes back under 20011. */
    public static void requestMissingPermissions(Activity activity) {
        activity.startActivityForResult(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + activity.getPackageName())), 20011);
    }
}
