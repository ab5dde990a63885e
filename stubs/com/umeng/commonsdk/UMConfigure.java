// Stand-in for Umeng's analytics SDK (not served): records the settings it is given, sends nothing.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    private static boolean logEnabled;

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    /**
     * Empty, unlike Umeng's, which starts the SDK.
     */
    public static void init(Context context, String appKey, String channelId, int deviceType, String pushSecret) {
    }
}
