/*
 * Typed readers for application meta-data values. Each reader fetches the Bundle afresh through
 * TWPluginFactory.
 */
package com.eltator.game.sdk.utils;

import android.content.Context;

import com.eltator.game.sdk.TWPluginFactory;

/**
 * 读取Application的meta-data
 */
public class TWHttpUtils {

    public static int getIntFromMateData(Context context, String key) {
        Object value = TWPluginFactory.getInstance().getMetaData(context).get(key);
        if (value instanceof Integer) {
            return (Integer) value;
        }
        try {
            // Values that are not Integers are parsed from their text, so "12" gives 12. A missing
            // key becomes the text "null" and yields 0.
            return Integer.parseInt(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static String getStringFromMateData(Context context, String key) {
        Object value = TWPluginFactory.getInstance().getMetaData(context).get(key);
        return value == null ? "" : String.valueOf(value);
    }

    public static boolean getBooleanFromMateData(Context context, String key) {
        Object value = TWPluginFactory.getInstance().getMetaData(context).get(key);
        // A missing key reads as "null", which parses to false. The text "true" in any case gives
        // true.
        return value instanceof Boolean ? (Boolean) value : Boolean.parseBoolean(String.valueOf(value));
    }
}
