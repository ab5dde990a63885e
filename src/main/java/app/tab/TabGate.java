/*
 * Holds static state for the tab screens and decides whether a netflow page is involved.
 */
package app.tab;

import android.app.Application;

import vip.qfq.component.view.QfqPager;
import vip.qufenqian.crayfish.constant.BottomTabEnum;

public class TabGate {
    public static Application application;
    public static boolean enabled = false;
    public static int appState = 0;

    /**
     * Null is ignored; any other application replaces the stored one, so the last non-null value
     * wins.
     */
    public static void setApplication(Application application) {
        if (application != null) {
            if (TabGate.application == null) {
                TabGate.application = application;
            } else {
                if (!TabGate.application.equals(application)) {
                    TabGate.application = application;
                }
            }
        }
    }

    // 判断是否为流量页面，或底部 Tab 中含有流量页面
    public static boolean isNetflowPage(QfqPager pager, String url) {
        // The url check comes first and needs no pager; with a null pager only that check applies.
        if ("netflow".equals(url)) {
            return true;
        }
        if (pager != null) {
            if (pager.getPage(BottomTabEnum.qfq_web_netflow.name()) != null) {
                return true;
            }
            if (pager.getPage(BottomTabEnum.native_netflow_accelerate.name()) != null) {
                return true;
            }
        }
        return false;
    }
}
