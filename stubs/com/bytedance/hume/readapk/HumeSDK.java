// Stand-in for ByteDance's HumeSDK (not served). The real one reads a channel written into the
// APK signing block; an APK built here carries none, so the channel is always empty.
package com.bytedance.hume.readapk;

import android.content.Context;

public class HumeSDK {
    public static String getChannel(Context context) {
        return "";
    }
}
