/*
 * Formats the current time with the given pattern, in the US locale and the default time zone.
 */
package app.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    /** Today's date in the pattern, e.g. "yyyy-MM-dd". */
    public static String formatDate(String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date());
    }
}
