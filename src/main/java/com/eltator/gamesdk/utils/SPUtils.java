/*
 * Reads and writes boolean flags in the ELTATOR_INFO preferences file through Object-typed
 * parameters.
 */
package com.eltator.gamesdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences存取(布尔值)
 */
public class SPUtils {

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(Constants.ELTATOR_INFO, Context.MODE_PRIVATE).edit();
        // The value is cast to Boolean: another type throws ClassCastException, and null fails on
        // unboxing.
        editor.putBoolean(key, (Boolean) value);
        editor.apply();
    }

    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(Constants.ELTATOR_INFO, Context.MODE_PRIVATE);
        // The default value has the same rule and must be a non-null Boolean.
        return sp.getBoolean(key, (Boolean) defaultValue);
    }
}
