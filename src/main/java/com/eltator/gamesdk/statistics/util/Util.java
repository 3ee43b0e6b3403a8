/*
 * Collects device facts for statistics. Brand, model, OS version and network type are forwarded to
 * SystemUtil. The device identifier is ANDROID_ID, or, when that is empty, a random UUID kept in
 * the shared preferences under eltator_uuid.
 */
package com.eltator.gamesdk.statistics.util;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.eltator.gamesdk.utils.SystemUtil;
import com.eltator.gamesdk.utils.TwUtils;

import java.util.UUID;

public class Util {

    public static String getDeviceBrand() {
        return SystemUtil.getDeviceBrand();
    }

    public static String getSystemModel() {
        return SystemUtil.getSystemModel();
    }

    public static String getSystemVersion() {
        return SystemUtil.getSystemVersion();
    }

    /**
     * Returns 0, 1 or 2 as SystemUtil.getNetwordType defines them.
     */
    public static int getNetwordType(Context context) {
        return SystemUtil.getNetwordType(context);
    }

    /**
     * 设备标识：ANDROID_ID，没有时用保存下来的UUID
     */
    public static String getDeviceParams(Context context) {
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = TwUtils.getStringKeyForValue(context, "eltator_uuid");
            // A UUID is generated only when none is stored yet, so later calls return the same
            // value read back from preferences.
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = UUID.randomUUID().toString();
                TwUtils.setSharePreferences(context, "eltator_uuid", deviceId);
            }
        }
        return deviceId;
    }
}
