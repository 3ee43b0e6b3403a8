/*
 * Builds the in-game page URL from the user's name, token and id, the app id, the current Unix
 * time in seconds and an MD5 signature.
 */
package com.eltator.mobile.webview;

import android.net.Uri;

import com.eltator.game.sdk.verify.TwUser;
import com.eltator.gamesdk.net.service.BaseService;
import com.eltator.gamesdk.net.status.TwBaseInfo;
import com.eltator.gamesdk.net.utilss.MD5;

public class Util {

    /**
     * 游戏页地址: inGame.php?uname=&token=&userid=&appid=&time=&sign=
     */
    public static String getUrl(TwUser user) {
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        // The signature covers only the app key followed by the time string, e.g. time 1234 signs
        // gAppKey + "1234"; user fields are not part of it.
        String sign = MD5.getMD5String(TwBaseInfo.gAppKey + time);
        // Each user and app value is encoded with Uri.encode; time is digits only and is appended
        // as is.
        return BaseService.INGAME + "uname=" + Uri.encode(user.getUsername())
                + "&token=" + Uri.encode(user.getToken())
                + "&userid=" + Uri.encode(user.getUserID())
                + "&appid=" + Uri.encode(TwBaseInfo.gAppId)
                + "&time=" + time + "&sign=" + sign;
    }
}
