// Stand-in for Umeng's MobclickAgent (not served): keeps the page-collection mode only.
package com.umeng.analytics;

public class MobclickAgent {
    public enum PageMode { AUTO, MANUAL }

    private static PageMode pageMode = PageMode.MANUAL;

    /**
     * Only stored here; Umeng's SDK uses it for page tracking.
     */
    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }
}
