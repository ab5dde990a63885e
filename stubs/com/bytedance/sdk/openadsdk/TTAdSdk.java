// Stand-in for Pangle's (ByteDance open ad SDK) entry point; the SDK itself is not served.
package com.bytedance.sdk.openadsdk;

public class TTAdSdk {
    private static final TTAdManager MANAGER = new TTAdManager();

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
