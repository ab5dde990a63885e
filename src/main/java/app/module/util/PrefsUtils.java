package app.module.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences utility class.
 * SharedPreferences 工具类。
 *
 * <p>All values are stored in the "vipcComponent" preferences file.</p>
 * <p>所有值都保存在 "vipcComponent" 偏好文件中。</p>
 */
public class PrefsUtils {

    /**
     * Saves a string value.
     * 保存字符串值。
     *
     * @param context Application context
     * @param key     Key
     * @param value   Value to save
     * @return true if successful
     */
    public static boolean putString(Context context, String key, String value) {
        // A null context returns false without writing. Otherwise commit writes synchronously on
        // the calling thread and returns whether the write succeeded.
        if (context == null) {
            return false;
        }
        // Every method uses the same "vipcComponent" file, so keys are shared across types.
        // Writing a key with one type and reading it with another makes SharedPreferences throw
        // ClassCastException.
        SharedPreferences.Editor edit = context.getSharedPreferences(
                "vipcComponent",
                Context.MODE_PRIVATE).edit();
        edit.putString(key, value);
        return edit.commit();
    }

    /**
     * Loads a string value.
     * 加载字符串值。
     *
     * @param context      Application context
     * @param key          Key
     * @param defaultValue Default value if not found
     * @return Stored value or default
     */
    public static String getString(Context context, String key, String defaultValue) {
        // A null context returns the default, the same as a missing key.
        if (context == null) {
            return defaultValue;
        }
        SharedPreferences sp = context.getSharedPreferences("vipcComponent",
                Context.MODE_PRIVATE);
        return sp.getString(key, defaultValue);
    }

    /**
     * Saves a long value.
     * 保存 long 值。
     *
     * @param context Application context
     * @param key     Key
     * @param value   Value to save
     * @return true if successful
     */
    public static boolean putLong(Context context, String key, long value) {
        // Synchronous commit; returns false for a null context or a failed write.
        if (context == null) {
            return false;
        }
        SharedPreferences.Editor edit = context.getSharedPreferences(
                "vipcComponent",
                Context.MODE_PRIVATE).edit();
        edit.putLong(key, value);
        return edit.commit();
    }

    /**
     * Saves a boolean value.
     * 保存 boolean 值。
     *
     * @param context Application context
     * @param key     Key
     * @param value   Value to save
     * @return true if successful
     */
    public static boolean putBoolean(Context context, String key, boolean value) {
        // Synchronous commit; returns false for a null context or a failed write.
        if (context == null) {
            return false;
        }
        SharedPreferences.Editor edit = context.getSharedPreferences(
                "vipcComponent",
                Context.MODE_PRIVATE).edit();
        edit.putBoolean(key, value);
        return edit.commit();
    }

    /**
     * Loads a long value.
     * 加载 long 值。
     *
     * @param context      Application context
     * @param key          Key
     * @param defaultValue Default value if not found
     * @return Stored value or default
     */
    public static long getLong(Context context, String key, long defaultValue) {
        // A null context returns the default, the same as a missing key.
        if (context == null) {
            return defaultValue;
        }
        SharedPreferences sp = context.getSharedPreferences("vipcComponent",
                Context.MODE_PRIVATE);
        return sp.getLong(key, defaultValue);
    }

    /**
     * Loads a boolean value.
     * 加载 boolean 值。
     *
     * @param context      Application context
     * @param key          Key
     * @param defaultValue Default value if not found
     * @return Stored value or default
     */
    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        // A null context returns the default, the same as a missing key.
        if (context == null) {
            return defaultValue;
        }
        SharedPreferences sp = context.getSharedPreferences("vipcComponent",
                Context.MODE_PRIVATE);
        return sp.getBoolean(key, defaultValue);
    }

    /**
     * Loads string value with default null.
     * 加载字符串值，默认为 null。
     *
     * @param context Application context
     * @param key     Key
     * @return Stored value or null
     */
    public static String getStringDefaultNull(Context context, String key) {
        String defaultValue = null;
        // A stored null and a missing key both read as null here.
        return getString(context, key, defaultValue);
    }

    /**
     * Loads long value with default -1.
     * 加载 long 值，默认为 -1。
     *
     * @param context Application context
     * @param key     Key
     * @return Stored value or -1
     */
    public static long getLongDefault(Context context, String key) {
        // -1 marks "absent", so a stored -1 cannot be told apart from a missing key.
        long defaultValue = -1;
        return getLong(context, key, defaultValue);
    }

    /**
     * Loads boolean value with default false.
     * 加载 boolean 值，默认为 false。
     *
     * @param context Application context
     * @param key     Key
     * @return Stored value or false
     */
    public static boolean getBooleanDefaultFalse(Context context, String key) {
        // A stored false and a missing key both read as false.
        return getBoolean(context, key, false);
    }

    /**
     * Saves an int value.
     * 保存 int 值。
     */
    public static boolean putInt(Context context, String key, int value) {
        if (context == null) {
            return false;
        }
        SharedPreferences.Editor edit = context.getSharedPreferences(
                "vipcComponent",
                Context.MODE_PRIVATE).edit();
        edit.putInt(key, value);
        return edit.commit();
    }

    /**
     * Loads an int value.
     * 加载 int 值。
     */
    public static int getInt(Context context, String key, int defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        SharedPreferences sp = context.getSharedPreferences("vipcComponent",
                Context.MODE_PRIVATE);
        return sp.getInt(key, defaultValue);
    }

    /**
     * Loads int value with default 0.
     * 加载 int 值，默认为 0。
     */
    public static int getInt(Context context, String key) {
        return getInt(context, key, 0);
    }
}
