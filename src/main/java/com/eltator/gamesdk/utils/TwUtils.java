/*
 * Looks up resource ids by name in the app's own package. Wraps string and boolean access to the
 * ELTATOR_INFO preferences file, the same file that SPUtils uses.
 */
package com.eltator.gamesdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.eltator.gamesdk.net.status.TwBaseInfo;

public class TwUtils {

    /**
     * 按名字取资源id（资源在应用的包名下）
     */
    public static int addRInfo(String type, String name) {
        // Uses the context held in TwBaseInfo.gContext, so that field must be set before this
        // overload is called.
        return addRInfo(TwBaseInfo.gContext, type, name);
    }

    public static int addRInfo(Context context, String type, String name) {
        // getIdentifier returns 0 when no resource of that type and name exists.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static boolean getStringKeyForBoolValue(Context context, String key) {
        return getSharedPreferences(context).getBoolean(key, false);
    }

    public static void setSharePreferences(Context context, String key, boolean value) {
        // apply writes to disk asynchronously, but the new value is visible to the getters here at
        // once.
        getSharedPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static void setSharePreferences(Context context, String key, String value) {
        getSharedPreferences(context).edit().putString(key, value).apply();
    }

    public static String getStringKeyForValue(Context context, String key) {
        // A missing key reads as an empty string, which callers test with TextUtils.isEmpty.
        return getSharedPreferences(context).getString(key, "");
    }

    private static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(Constants.ELTATOR_INFO, Context.MODE_PRIVATE);
    }
}
