/*
 * Checks four dangerous permissions for the current process and, on Android 6.0 and later,
 * requests the missing ones with request code 1. isNeedrequestPermissons starts the request. After
 * the result arrives, isPermissionResultByGranted re-checks the same list, so it reports true only
 * when every one is granted.
 */
package com.eltator.mobile.handler;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

import java.util.ArrayList;
import java.util.List;

public class PermissionHandler {

    // 清单中声明的危险权限
    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.SEND_SMS};

    /**
     * 有未授予的权限则申请(requestCode 1)并返回true
     */
    public static boolean isNeedrequestPermissons(Activity activity) {
        List<String> missing = getMissingPermissions(activity);
        // Below API 23 no runtime request exists, so false is returned even when the list is
        // non-empty.
        if (missing.isEmpty() || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        // Only the missing permissions are requested; the activity's onRequestPermissionsResult
        // receives request code 1.
        activity.requestPermissions(missing.toArray(new String[0]), 1);
        return true;
    }

    public static boolean isPermissionResultByGranted(Activity activity) {
        return getMissingPermissions(activity).isEmpty();
    }

    private static List<String> getMissingPermissions(Activity activity) {
        List<String> missing = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            // checkPermission with this process's pid and uid is available on all API levels,
            // unlike checkSelfPermission.
            if (activity.checkPermission(permission, Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing;
    }
}
