/*
 * Reads the ELTATOR_X5_WEBVIEW manifest meta-data flag through TWHttpUtils; X5Handler uses it to
 * decide whether to set up X5 first.
 */
package com.eltator.mobile.handler;

import android.content.Context;

import com.eltator.game.sdk.utils.TWHttpUtils;

public class WebviewSelectHandler {

    /**
     * 是否使用X5缓存WebView(meta-data ELTATOR_X5_WEBVIEW)
     */
    public static boolean isX5andCacheWebview(Context context) {
        return TWHttpUtils.getBooleanFromMateData(context, "ELTATOR_X5_WEBVIEW");
    }
}
