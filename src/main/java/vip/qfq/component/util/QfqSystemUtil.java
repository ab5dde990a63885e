/*
 * Static helpers that read process, task and package state through ActivityManager and
 * PackageManager, plus the invite code on the clipboard. Failed lookups do not throw: each method
 * returns its own fallback value instead.
 */
package vip.qfq.component.util;

import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 进程、清单元数据、版本与剪贴板分享码等系统信息
 */
public class QfqSystemUtil {
    /**
     * 分享页复制到剪贴板的邀请码，形如「邀请码:AB12CD」
     */
    private static final Pattern SHARE_CODE = Pattern.compile("邀请码[:：]\\s*([0-9A-Za-z]{4,16})");

    public static boolean isMainProcess(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // When the process list cannot be read, or this pid is not in it, the caller is treated as
        // the main process.
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return true;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.pid == Process.myPid()) {
                // The main process is the one whose name equals the package name; the app's other
                // processes carry a suffixed name and give false.
                return context.getPackageName().equals(info.processName);
            }
        }
        return true;
    }

    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object value = info.metaData == null ? null : info.metaData.get(key);
            // Non-string values are turned into text, so an integer meta-data value 5 returns "5";
            // a missing key or bundle returns null.
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * 从剪贴板中匹配邀请码，没有时返回 null
     */
    public static String sharecodeMatch(Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = cm == null ? null : cm.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null) {
            return null;
        }
        // find() searches anywhere in the first clip item's text, accepts an ASCII or full-width
        // colon with spaces after it, and returns only the code group.
        Matcher matcher = SHARE_CODE.matcher(clip.getItemAt(0).getText());
        return matcher.find() ? matcher.group(1) : null;
    }

    public static boolean isAppOnForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            // Only the first process named like the package is checked. Any importance other than
            // foreground, such as visible, gives false, as does an unreadable list.
            if (info.processName.equals(context.getPackageName())) {
                return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    public static boolean isAtLeastQ() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /**
     * 应用是否还有存活的任务栈
     */
    public static boolean checkAppTasks(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // False when the service is missing or the app has no task left.
        return am != null && !am.getAppTasks().isEmpty();
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package yields an empty name rather than null.
            return "";
        }
    }
}
