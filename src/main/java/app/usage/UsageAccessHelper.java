/*
 * Static helpers for the usage-stats permission. One checks the AppOps mode for this app's uid and
 * package. The other opens the system settings page and tags the request with REQUEST_CODE, so the
 * result can be matched.
 */
package app.usage;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;

/**
 * The usage-access permission: checked through AppOps, asked for on the system's settings page
 * (result code 20014).
 */
public class UsageAccessHelper {
    public static final int REQUEST_CODE = 20014;

    public static boolean hasUsageAccess(Context context) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        // Q added unsafeCheckOpNoThrow and deprecated checkOpNoThrow, hence the version split.
        int mode = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                ? appOps.unsafeCheckOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName())
                : appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName());
        // Only MODE_ALLOWED counts; MODE_DEFAULT and every other mode read as not granted.
        return mode == AppOpsManager.MODE_ALLOWED;
    }

    public static void requestUsageAccess(Activity activity) {
        // The settings page returns no grant result, so the caller has to call hasUsageAccess
        // again when REQUEST_CODE comes back.
        activity.startActivityForResult(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), REQUEST_CODE);
    }
}
