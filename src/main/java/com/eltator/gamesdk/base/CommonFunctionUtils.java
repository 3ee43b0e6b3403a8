/*
 * Static helpers for device and app info: agent and site IDs from meta-data, network and SIM state
 * from system services, and version name and code from the app's own PackageInfo.
 */
package com.eltator.gamesdk.base;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.eltator.game.sdk.utils.TWHttpUtils;

public class CommonFunctionUtils {

    /**
     * 代理ID（meta-data）
     */
    public static String getAgentId(Context context) {
        // Returns "", not null, when the key is absent.
        return TWHttpUtils.getStringFromMateData(context, "ELTATOR_AGENT_ID");
    }

    /**
     * 渠道ID（meta-data）
     */
    public static String getSiteId(Context context) {
        return TWHttpUtils.getStringFromMateData(context, "ELTATOR_SITE_ID");
    }

    public static boolean isNetWorkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // False when the service, the active network or its connection is missing.
        return info != null && info.isConnected();
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        // An empty name when the package lookup fails.
        return info == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * SIM卡是否可用
     */
    public static boolean readSIMCard(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Only SIM_STATE_READY counts. Absent, locked or unknown states all give false.
        return manager != null && manager.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Flag 0 requests only basic package info. A failure is printed and mapped to null,
            // which the version getters turn into "" or 0.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
