/*
 * Reads the ELTATOR_SCREEN_CHANGE manifest meta-data flag through TWHttpUtils to tell whether
 * screen rotation is allowed.
 */
package com.eltator.mobile.util;

import android.content.Context;

import com.eltator.game.sdk.utils.TWHttpUtils;

public class ScreenUtil {

    /**
     * 是否允许横竖屏切换(meta-data ELTATOR_SCREEN_CHANGE)
     */
    public static boolean isScreenChangeOpen(Context context) {
        return TWHttpUtils.getBooleanFromMateData(context, "ELTATOR_SCREEN_CHANGE");
    }
}
