/*
 * Turns UsageStatsManager's per-package totals for a time window into a JSON string. It drops apps
 * with no foreground time, sorts the rest by foreground time and looks up each app's label. The
 * single method is static and keeps no state.
 */
package sdk.core.module.manager;

import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.PackageManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Which apps were used in a time window, from UsageStatsManager (needs usage access).
 */
public class AppUsageHelper {

    /**
     * The apps in the foreground between start and end (ms since the epoch), longest first, as a
     * JSON array of {packageName, appName, totalTime (ms), lastTimeUsed}. Apps never in the
     * foreground are left out.
     */
    public static String queryUsageList(Context context, long start, long end) throws JSONException {
        UsageStatsManager manager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        List<UsageStats> used = new ArrayList<>();
        // Stats are merged per package across the window. Without usage access the map is empty,
        // and so is the returned array, "[]".
        for (UsageStats stats : manager.queryAndAggregateUsageStats(start, end).values()) {
            if (stats.getTotalTimeInForeground() > 0) {
                used.add(stats);
            }
        }
        // Sorted descending, so an app with 600,000 ms comes before one with 30,000 ms.
        Collections.sort(used, (a, b) -> Long.compare(b.getTotalTimeInForeground(), a.getTotalTimeInForeground()));
        PackageManager pm = context.getPackageManager();
        JSONArray list = new JSONArray();
        for (UsageStats stats : used) {
            JSONObject item = new JSONObject();
            item.put("packageName", stats.getPackageName());
            item.put("appName", label(pm, stats.getPackageName()));
            item.put("totalTime", stats.getTotalTimeInForeground());
            item.put("lastTimeUsed", stats.getLastTimeUsed());
            list.put(item);
        }
        return list.toString();
    }

    /** The app's label, or its package name when it is no longer installed. */
    private static String label(PackageManager pm, String packageName) {
        try {
            return pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            // A package removed since it was used keeps its package name as the label, instead of
            // failing the whole list.
            return packageName;
        }
    }
}
