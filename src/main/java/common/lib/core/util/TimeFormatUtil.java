/*
 * Formats a countdown in seconds for display, adding an hour field from 3600 on.
 */
package common.lib.core.util;

import java.util.Locale;

/**
 * Countdown text: seconds as mm:ss, or HH:mm:ss from one hour on.
 */
public class TimeFormatUtil {

    public static String format(long seconds) {
        // Negative input is clamped, so format(-5) gives "00:00".
        long s = Math.max(0, seconds);
        if (s >= 3600) {
            // E.g. 3725 gives "01:02:05"; below an hour the minutes run 00 to 59, as 3599 gives
            // "59:59".
            return String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
        }
        return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }
}
