/*
 * Starts the H5 game activity, first initialising the X5 environment when the ELTATOR_X5_WEBVIEW
 * flag is set.
 */
package com.eltator.mobile.webview.X5webview;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.eltator.mobile.activity.EltatorH5InitActivity;
import com.eltator.mobile.handler.WebviewSelectHandler;
import com.tencent.smtt.sdk.QbSdk;

public class X5Handler {

    /**
     * X5开关打开时先初始化X5内核(成功与否都进入游戏), 关闭时直接进入游戏
     */
    public static void initQbSdk(Application application, Activity activity) {
        if (!WebviewSelectHandler.isX5andCacheWebview(activity)) {
            EltatorH5InitActivity.startH5GameActivity();
            return;
        }
        // The game starts from onViewInitFinished whether or not the X5 core loaded, so a missing
        // core does not block it.
        QbSdk.initX5Environment(application, new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
            }

            @Override
            public void onViewInitFinished(boolean isX5Core) {
                Log.i("eltator", "X5 onViewInitFinished " + isX5Core);
                EltatorH5InitActivity.startH5GameActivity();
            }
        });
    }
}
