// Stand-in for GroMore's (ByteDance mediation SDK) entry point: its config counts as loaded.
package com.bytedance.msdk.api;

public class TTMediationAdSdk {
    public static boolean configLoadSuccess() {
        return true;
    }

    /**
     * Calls configLoad at once, before returning; GroMore calls it only after its config has
     * loaded.
     */
    public static void registerConfigCallback(TTSettingConfigCallback callback) {
        callback.configLoad();
    }

    public static void unregisterConfigCallback(TTSettingConfigCallback callback) {
    }
}
