/*
 * Thin wrappers over Context.getSharedPreferences in private mode, looked up by file name on each
 * call. Writes use apply(), so they return before the value reaches disk, while later reads in the
 * same process already see the new value.
 */
package com.live.hdtv.Tool;

import android.content.Context;

/**
 * Reads and writes single values in the SharedPreferences file named by {@code file}.
 */
public class MyUtils {

    public static String getStringFromSharedPreferences(Context context, String file, String key, String defaultValue) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    public static void saveStringToSharedPreferences(Context context, String file, String key, String value) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static void saveBooleanToSharedPreferences(Context context, String file, String key, boolean value) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }
}
