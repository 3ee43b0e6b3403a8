/*
 * Defines the fluent builder contract for requests and fills the common parameter set sent with
 * each call. Concrete builders implement the setters and build. initParams assembles app, device,
 * channel, version and session fields plus a signature derived from the current time. Display
 * defaults are set here: no progress dialog, error messages shown, and the loading text "加载中...".
 */
package com.eltator.gamesdk.net.http;

import android.app.Activity;
import android.text.TextUtils;

import com.eltator.game.sdk.TWSDK;
import com.eltator.gamesdk.base.CommonFunctionUtils;
import com.eltator.gamesdk.net.status.TwBaseInfo;
import com.eltator.gamesdk.net.utilss.MD5;
import com.eltator.gamesdk.statistics.util.Util;
import com.eltator.gamesdk.utils.SystemUtil;

import java.util.IdentityHashMap;
import java.util.Map;

public abstract class TwHttpRequestBuilder {
    protected String url;
    protected ParamsBean paramsBean;
    protected Object tag;
    protected Map<String, String> headers;
    protected String mParameters;
    protected Map<String, String> params;
    protected Activity mActivity;
    protected boolean isShowprogressDia = false;
    protected boolean isShowErrorMsg = true;
    protected String diaMsg = "加载中...";



    public abstract TwHttpRequestBuilder url(String url);

    public abstract TwHttpRequestBuilder headers(Map<String, String> headers);

    public abstract TwHttpRequestBuilder params(Map<String, String> params);

    public abstract TwHttpRequestBuilder tag(Object tag);

    public abstract TwHttpRequestBuilder addDo(String Do);

    public abstract TwHttpRequestBuilder addHeader(String key, String val);

    public abstract TwHttpRequestBuilder addParams(String key, String val);

    public abstract TwHttpRequestBuilder addMapParams(Map<String, String> map);

    public abstract TwHttpRequestBuilder isShowprogressDia(boolean isShowprogressDia, Activity activity);
    public abstract TwHttpRequestBuilder isShowErrorMsg(boolean isShowErrorMsg, Activity activity);
    public abstract TwHttpRequestBuilder overWriteTime(String time);
    public abstract TwHttpRequestBuilder overWriteSign(String sign);

    public abstract TwHttpRequestBuilder isShowprogressDia(boolean isShowprogressDia, Activity activity, String msg);



    public abstract RequestCall build();


    /**
     * Assigns a fresh map to params, so entries added before this call are lost; it has to run
     * before any per-request parameters are added.
     */
    protected void initParams(){
        String appId = TwBaseInfo.gAppId;
        long currentTime = System.currentTimeMillis();
        String currentTimeStr = "" + currentTime;
        // The timestamp is the millisecond clock as decimal text, and the same text is sent as
        // "time". For a clock of 1234, time is "1234" and sign is MD5(gAppKey + "1234").
        String sign = MD5.getMD5String(TwBaseInfo.gAppKey + currentTimeStr);
        // IdentityHashMap compares keys by reference. A later put with a literal such as "sign"
        // replaces the entry, because literals are interned. A key string built at runtime with
        // the same text adds a second entry instead.
        params = new IdentityHashMap<>();

        params.put("placeid", CommonFunctionUtils.getSiteId(TwBaseInfo.gContext));
        params.put("agent_id", CommonFunctionUtils.getAgentId(TwBaseInfo.gContext));
        params.put("sign", sign);
        params.put("time", currentTimeStr);
        params.put("appid", appId);
        params.put("os", "android");//操作系统
        params.put("devicebrand", SystemUtil.getDeviceBrand());// 获取设备制造商品牌
        params.put("model", SystemUtil.getSystemModel());// 获取设备型号
        params.put("systemversion", SystemUtil.getSystemVersion());// 获取设备操作系统版本
        params.put("mnos", SystemUtil.getNetwordType(TwBaseInfo.gContext)+""); // 网络类型
        params.put("mtype", TwBaseInfo.gChannelId); // 渠道ID
        params.put("uuid", Util.getDeviceParams(TwBaseInfo.gContext)); // 设备标识
        params.put("version",CommonFunctionUtils.getVersionName(TwBaseInfo.gContext));
        params.put("sdkversion", TwBaseInfo.gVersion);

        // 传参数字段 sessionid
        String sessionId = "";
        // The user's session id is preferred when present and non-empty.
        if(TWSDK.getInstance().getUser() != null && !TextUtils.isEmpty(TWSDK.getInstance().getUser().getSessionid())){
            sessionId = TWSDK.getInstance().getUser().getSessionid();
        }
        // The token is the fallback: with an empty session id and token "abc" the value is "abc".
        // With no user, "sessionid" is sent as an empty string.
        if(TextUtils.isEmpty(sessionId) && TWSDK.getInstance().getUser() != null && !TextUtils.isEmpty(TWSDK.getInstance().getUser().getToken())){
            sessionId = TWSDK.getInstance().getUser().getToken();
        }
        params.put("sessionid",sessionId);

    }
}
