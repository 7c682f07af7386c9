/*
 * Stores and reads values in one private SharedPreferences file named config, choosing the typed
 * put from the value's runtime type. get returns the value as it was stored, so callers cast to
 * that type. Values of any other type, such as Double, are saved as their toString and come back
 * as a String.
 */
package com.alvolio.build.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 说明：本地存储，按值的类型存取
 */
public class PreferenceUtils {
    private static final String FILE_NAME = "config";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = getSp(context).edit();
        // Only Boolean, Integer, Long and Float keep their type; everything else falls through to
        // the string branch.
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // null 等同于删除
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply writes to disk in the background, but the in-memory values change at once, so a
        // following get already sees them.
        editor.apply();
    }

    /**
     * 返回存入时的类型，没有时返回 def
     */
    public static Object get(Context context, String key, Object def) {
        // Reading from getAll returns whatever type was stored: after put(key, 1L), get(key, 0)
        // returns a Long, and casting it to Integer fails at the caller.
        Object value = getSp(context).getAll().get(key);
        return value != null ? value : def;
    }

    public static void remove(Context context, String key) {
        getSp(context).edit().remove(key).apply();
    }
}
