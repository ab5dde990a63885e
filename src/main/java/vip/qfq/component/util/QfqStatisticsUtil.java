package vip.qfq.component.util;

import android.text.TextUtils;

import app.module.StatsEvent;

/**
 * 统计工具
 */
public class QfqStatisticsUtil {
    /**
     * 弹窗展示
     *
     * @param name           弹窗名称
     */
    public static void popupShow(String name) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        StatsEvent statEvent = StatsEvent.create("limitWindow");
        statEvent.put("limit_win_name", name);
        statEvent.put("limit_win_event", "弹窗展示");
        statEvent.send();
    }

    /**
     * 弹窗点击（同意 不同意）
     *
     * @param name           弹窗名称
     * @param isAgree        是否同意
     */
    public static void popupClick(String name, boolean isAgree) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        StatsEvent statEvent = StatsEvent.create("limitWindow");
        statEvent.put("limit_win_name", name);
        statEvent.put("limit_win_event", isAgree ? "同意" : "不同意");
        statEvent.send();
    }
}
