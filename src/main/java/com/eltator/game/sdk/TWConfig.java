/*
 * Copies settings from the host app's manifest metadata into shared static fields that the SDK's
 * network code reads. TwBaseInfo gets the context, app id, app key and channel id, and BaseService
 * gets its request URLs. Each method reads metadata through TWHttpUtils using the given activity,
 * so these should run before any request that depends on TwBaseInfo or BaseService.
 */
package com.eltator.game.sdk;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.eltator.game.sdk.utils.TWHttpUtils;
import com.eltator.gamesdk.net.service.BaseService;
import com.eltator.gamesdk.net.status.TwBaseInfo;

public class TWConfig {

	  /**
     * 获取AppId、AppKey、ChannelId
     */
    public static void setAppInfo(Activity activity) {
        // The activity is kept as the global context, and TWSDK's login methods later cast it back
        // to Activity for their loading dialog.
        TwBaseInfo.gContext = activity;
        TwBaseInfo.gAppId = TWHttpUtils.getIntFromMateData(activity, "ELTATOR_GAME_ID")+"";
          TwBaseInfo.gAppKey = TWHttpUtils.getStringFromMateData(activity, "ELTATOR_APP_KEY");
          int channelid = TWHttpUtils.getIntFromMateData(activity, "ELTATOR_CHANNELID");
          // A channel id of 0 falls back to 67, while any other value, for example 1203, is stored
          // as its decimal string "1203".
          if(channelid==0){
              TwBaseInfo.gChannelId = String.valueOf(67);
          }else{
              TwBaseInfo.gChannelId = channelid+"";
          }
        TwBaseInfo.gTwLoginReturn = null;
        Log.i("eltator", "gAppId " + TwBaseInfo.gAppId);
        // Only whether the key is present is logged, never its value.
        Log.i("eltator", "gAppKey " + (TextUtils.isEmpty(TwBaseInfo.gAppKey) ? "empty" : "set"));
        Log.i("eltator", "gChannelId " + TwBaseInfo.gChannelId);
    }

    /**
     * 设置请求地址
     */
    public static void setHostAddress(Activity activity){
        // Each of the three host groups is replaced only when its metadata value is non-empty;
        // otherwise BaseService keeps its current URLs. For a base value W, BASE_URL becomes W +
        // "/api/h5/sdk.php".
        if(!TextUtils.isEmpty(TWHttpUtils.getStringFromMateData(activity, "ELTATOR_WWW"))){
            BaseService.www= TWHttpUtils.getStringFromMateData(activity, "ELTATOR_WWW");
            BaseService.BASE_URL = BaseService.www + "/api/h5/sdk.php";
            BaseService.INGAME = BaseService.www + "/api/h5/inGame.php?";
            BaseService.DATAS_URL = BaseService.www +"/api/mobile/sdk_passport.php";
        }if(!TextUtils.isEmpty(TWHttpUtils.getStringFromMateData(activity, "ELTATOR_API"))){
            // For an api value A, every URL in this group is A plus a fixed path, for example
            // LOG_URL becomes A + "/log/sdklog.php".
            BaseService.api= TWHttpUtils.getStringFromMateData(activity, "ELTATOR_API");
            BaseService.BASE_DATAUP_URL = BaseService.api +"/user/getUserInfo/";
            BaseService.BASE_PLATFORMSTATE = BaseService.api +"/state.php";
            BaseService.PAY_WFT_WAY = BaseService.api +"/p_change.php";
            BaseService.LOG_URL = BaseService.api +"/log/sdklog.php"; //日志地址
            BaseService.SDKERRORLOG_URL = BaseService.api +"/log/sdkErrorLog.php";//异常日志地址
        }if(!TextUtils.isEmpty(TWHttpUtils.getStringFromMateData(activity, "ELTATOR_PAY"))){
            BaseService.pay= TWHttpUtils.getStringFromMateData(activity, "ELTATOR_PAY");
            BaseService.BASE_PAY_URL = BaseService.pay +"/api/h5/sdk.php";
            BaseService.ORDER_URL = BaseService.pay +"/api/h5/sdk_getOrderId.php";
        }
    }

    /**
     * 设置请求 www 地址
     */
    public static void setWWWAddress(Activity activity){
        // Repeats only the www group of setHostAddress and leaves the api and pay URLs untouched.
        if(!TextUtils.isEmpty(TWHttpUtils.getStringFromMateData(activity, "ELTATOR_WWW"))){
            BaseService.www= TWHttpUtils.getStringFromMateData(activity, "ELTATOR_WWW");
            BaseService.BASE_URL = BaseService.www + "/api/h5/sdk.php";
            BaseService.INGAME = BaseService.www + "/api/h5/inGame.php?";
            BaseService.DATAS_URL = BaseService.www +"/api/mobile/sdk_passport.php";
        }

    }


}
