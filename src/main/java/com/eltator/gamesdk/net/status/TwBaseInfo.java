/*
 * Holds SDK-wide settings and the login result in public static fields with no accessors, so their
 * values live for the whole process.
 */
package com.eltator.gamesdk.net.status;

import android.content.Context;
import android.content.res.Configuration;

import com.eltator.gamesdk.net.model.LoginReturn;

public class TwBaseInfo {
    public static int screenOrientation = Configuration.ORIENTATION_PORTRAIT;
    public static final String gVersion="1.3.14";

    // 其他参数
    public static String gAppId = "";
    public static String gAppKey = "";
    public static Context gContext = null;
    public static String gChannelId = null;

    public static int isHaveAccountUpgrade=0;//账号是否需要升级，默认0


    /**
     * 登录返回数据
     */
    public static volatile LoginReturn gTwLoginReturn = null;
}
