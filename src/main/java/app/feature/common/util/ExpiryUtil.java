/*
 * Keeps, per preferences key, an epoch-millisecond deadline and tells whether it has passed.
 */
package app.feature.common.util;

import android.content.Context;

import app.module.util.PrefsUtils;

/**
 * Per key, the time before which something is not offered again.
 */
public class ExpiryUtil {

    /** True once the key's time has come (or none was set). */
    public static boolean isDue(Context context, String key) {
        // A missing key reads as 0, so it counts as due.
        return System.currentTimeMillis() >= PrefsUtils.getLong(context, key, 0L);
    }

    /** The key is due again after the given hours. */
    public static void setDuration(Context context, String key, int hours) {
        // E.g. 24 hours stores now + 86,400,000 ms; the long multiplier keeps large hour counts
        // from overflowing int.
        PrefsUtils.putLong(context, key, System.currentTimeMillis() + hours * 3600000L);
    }
}
