package vip.qfq.component.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.Nullable;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Random;

public class QfqActivityUtil {
    private static long exitTime = 0;

    private static void adapterOs(Intent intent) {
        String manufacturer = Build.MANUFACTURER;
        if ("Xiaomi".equalsIgnoreCase(manufacturer)) {
            try {
                Method addMiuiFlags = intent.getClass().getDeclaredMethod("addMiuiFlags", int.class);
                addMiuiFlags.invoke(intent, 0x2);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("vivo".equalsIgnoreCase(manufacturer)) {
            try {
                Method setForceStart = intent.getClass().getDeclaredMethod("setForceStart", boolean.class);
                setForceStart.invoke(intent, true);
                Method setIsVivoWidget = intent.getClass().getDeclaredMethod("setIsVivoWidget", boolean.class);
                setIsVivoWidget.invoke(intent, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void appBackHome(Activity activity) {
        if (System.currentTimeMillis() - exitTime > 1000) {
            QfqToastUtil.show(activity, "再按一次退出");
            exitTime = System.currentTimeMillis();
            return;
        }
        activity.moveTaskToBack(true);
    }

    @Nullable
    public static ComponentName getBaseComponentName(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null) {
            List<ActivityManager.AppTask> appTasks = activityManager.getAppTasks();
            if (appTasks == null || appTasks.isEmpty()) {
                return null;
            }
            ActivityManager.RecentTaskInfo taskInfo = appTasks.get(0).getTaskInfo();
            if (taskInfo != null && taskInfo.baseIntent != null) {
                return taskInfo.baseIntent.getComponent();
            }
        }
        return null;
    }

    public static void launch(Context context, Class<? extends Activity> clazz) {
        if (context == null || clazz == null) {
            return;
        }
        Intent intent = new Intent(context, clazz);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        adapterOs(intent);
        PendingIntent pendingIntent = PendingIntent.getActivity(context,
                new Random(System.nanoTime()).nextInt(), intent, 0);
        try {
            pendingIntent.send();
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
            context.startActivity(intent);
        }
    }

    public static void startActivity(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startActivityForResult(Activity activity, Class<? extends Activity> clazz, int requestCode) {
        startActivityForResult(activity, clazz, null, requestCode);
    }

    public static void startActivityForResult(Activity activity, Class<? extends Activity> clazz, @Nullable Bundle bundle, int requestCode) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
