/*
 * Holds string keys: an event key and value for counting app pull-ups, and shared-preference keys
 * for the open count and two stored times.
 */
package vip.qfq.component.constant;

public interface QfqConstants {
    //运营打开APP方位统计
    interface STATISTICS {
        String APP_PULL_UP_KEY = "appPullup";
        String APP_PULL_UP_VAL = "app_pullup";
    }
    interface SP{
        String APP_PULL_UP_COUNT = "APP_PULL_UP_COUNT";//app打开次数
        String SHOW_SPEED_UP_EXPIRED_TIME = "SHOW_SPEED_UP_EXPIRED_TIME";//展示急需加速的小红点的时间
        String LAST_BACKGROUND_TIME = "LAST_BACKGROUND_TIME";//上次app退到后台的时间
    }
}
