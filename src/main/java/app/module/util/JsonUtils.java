/*
 * Converts between JSON text and objects through one shared Gson instance. It returns null instead
 * of throwing when the input is empty, the target type is null, or Gson fails. It also checks
 * strings for blankness and flattens a JSONObject's top-level values into a string map.
 */
package app.module.util;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class JsonUtils {
    public static final Gson GSON = new GsonBuilder().create();

    @Nullable
    public static <T> T fromJson(String json, Class<T> clazz) {
        // Empty text or a null class gives null before Gson runs, so callers must check for null
        // rather than catch exceptions.
        if (TextUtils.isEmpty(json) || clazz == null) {
            return null;
        }
        try {
            return GSON.fromJson(json, clazz);
        } catch (Exception ignored) {
            // silent
        }
        return null;
    }

    @Nullable
    public static String toJson(Object object) {
        if (object == null) {
            return null;
        }
        try {
            return GSON.toJson(object);
        } catch (Exception ignored) {
            // silent
        }
        return null;
    }

    /**
     * 检查字符串是否为空白（null、空字符串或只包含空白字符）
     */
    public static boolean isBlank(String str) {
        // trim strips leading and trailing whitespace, so "  \n" counts as blank.
        return str == null || str.trim().length() == 0;
    }

    @Nullable
    public static <T> T fromJsonType(String json, Type typeOfT) {
        if (TextUtils.isEmpty(json) || typeOfT == null) {
            return null;
        }
        try {
            return GSON.fromJson(json, typeOfT);
        } catch (Exception ignored) {
            // silent
        }
        return null;
    }

    /** A JSON object's top-level values as text, by key; a null object gives an empty map. */
    public static Map<String, String> toMap(JSONObject json) {
        Map<String, String> map = new HashMap<>();
        if (json != null) {
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // optString renders each value as text; a number 5 becomes "5".
                map.put(key, json.optString(key));
            }
        }
        return map;
    }
}
