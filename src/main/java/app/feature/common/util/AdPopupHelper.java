/*
 * Shows an AlertDialog that offers a rewarded video before leaving. A retainPopup stats event is
 * logged when it shows and again when the watch button is chosen. The watch button runs the
 * caller's onWatch, and the other button exits through AppUtil.exitApp.
 */
package app.feature.common.util;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import app.module.StatsEvent;

/**
 * The retention pop-up on leaving: watch a rewarded video for coins, or exit.
 */
public class AdPopupHelper {

    public static void show(Activity activity, int type, Runnable onWatch) {
        // For a missing or finishing activity nothing is shown and nothing is logged.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        StatsEvent.create("retainPopup").put("type", type).put("event", "展示").send();
        new AlertDialog.Builder(activity)
                .setTitle("再看一个视频领金币")
                .setMessage("看完视频即可领取金币，确定要离开吗？")
                .setPositiveButton("看视频领金币", (dialog, which) -> {
                    StatsEvent.create("retainPopup").put("type", type).put("event", "看视频").send();
                    // onWatch must not be null; it runs after the watch event is logged.
                    onWatch.run();
                })
                .setNegativeButton("残忍退出", (dialog, which) -> AppUtil.exitApp(activity))
                .show();
    }
}
