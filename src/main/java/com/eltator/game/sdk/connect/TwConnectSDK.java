/*
 * Connects a game's activity to the SDK for init, first-run activation, login, pay, logout, exit
 * and lifecycle forwarding. Each action goes either to the Eltator flow (TwLoginControl,
 * TwControlCenter and server calls) or to the third-party plugins EltatorUser and EltatorPay, as
 * isEltator() decides from the channel id and from the platform flag the server returns at login.
 * Results come back from TWSDK through mSDKListener, which maps result codes onto the game's
 * TwSDKCallBack. initSDK must run first, because it stores that callback and registers the
 * listener. Paying goes through sdkPay, then order creation, then doPay's platform query, then the
 * chosen pay flow.
 */
package com.eltator.game.sdk.connect;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.eltator.game.sdk.TWConfig;
import com.eltator.game.sdk.TWPayParams;
import com.eltator.game.sdk.TWSDK;
import com.eltator.game.sdk.TWSDKListener;
import com.eltator.game.sdk.TwSDKCallBack;
import com.eltator.game.sdk.order.TWOrder;
import com.eltator.game.sdk.order.TWOrderUtils;
import com.eltator.game.sdk.plugin.EltatorPay;
import com.eltator.game.sdk.plugin.EltatorUser;
import com.eltator.game.sdk.utils.IsFastClickUtils;
import com.eltator.game.sdk.verify.TwUser;
import com.eltator.gamesdk.R;
import com.eltator.gamesdk.TwControlCenter;
import com.eltator.gamesdk.TwLoginControl;
import com.eltator.gamesdk.base.CommonFunctionUtils;
import com.eltator.gamesdk.dialog.TwAuthenticationNoticeDialog;
import com.eltator.gamesdk.dialog.TwNoticeBeforeLoginDialog;
import com.eltator.gamesdk.floatView.TwFloatViewManager;
import com.eltator.gamesdk.net.http.CallBackAdapter;
import com.eltator.gamesdk.net.http.Callback;
import com.eltator.gamesdk.net.http.CommonCallback;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.model.ChackAccountUpgradeBean;
import com.eltator.gamesdk.net.model.LoginReturn;
import com.eltator.gamesdk.net.model.ShowPopImgData;
import com.eltator.gamesdk.net.model.WxPlatform;
import com.eltator.gamesdk.net.service.BaseService;
import com.eltator.gamesdk.net.service.SystemService;
import com.eltator.gamesdk.net.status.TwBaseInfo;
import com.eltator.gamesdk.net.utilss.MD5;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.statistics.util.Util;
import com.eltator.gamesdk.utils.Constants;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.gamesdk.utils.TwUtils;
import com.eltator.gamesdk.widget.TwLoadingDialog;
import com.eltator.logreport.LogReportUtils;
import com.eltator.mobile.eventbus.PayResultEvent;
import de.greenrobot.event.EventBus;

/**
 * Tanwan接入对SDK的封装
 */
public class TwConnectSDK {

    /**
     * Built from getClass().toString() and passed as the source tag in the error and info reports
     * sent through SystemService.
     */
    private final String TAG = "" + getClass().toString();
    /**
     * Created on the first getInstance() call and shared by every later caller.
     */
    private static TwConnectSDK mInstance;
    /**
     * Static and set by initSDK; every branch of mSDKListener calls it, so initSDK must run before
     * any result or login arrives.
     */
    private static TwSDKCallBack mSDKCallBack;
    /**
     * doPay rejects a price strictly above this: a price of 10000 passes, and 10001 shows the
     * "amount too large" toast with no pay flow started.
     */
    private final int mMaxPrice = 10000;
    /**
     * Holds the last params given to sdkPay. It is the same object whose order id and extension
     * are filled in after the order succeeds.
     */
    private TWPayParams mPayParams;
    /**
     * Compared with the channel id and the login platform flag; "1" selects the Eltator flow.
     */
    private final String THIRDPLATFORM = "0";
    private final String TWPLATFORM = "1";
    /**
     * Starts as "0" and is overwritten by the platform value that getLoginType receives, so
     * isEltator() can change its answer after the first login request.
     */
    private String mLoginPlatformFlag = THIRDPLATFORM;//0:其他，1：eltator
    /**
     * Blocks a second order while one is pending. It is set before the order request and cleared
     * in both the success and the fail callback.
     */
    private boolean isGetOreder = false;


    /**
     * Returns null until sdkPay has been called once.
     */
    public TWPayParams getPayParams() {
        return mPayParams;
    }

    public static TwConnectSDK getInstance() {
        if (mInstance == null) {
            mInstance = new TwConnectSDK();
        }
        return mInstance;
    }

    /**
     * tanwan渠道的支付结果码，且本次支付已回调过时返回true
     */
    private boolean isEltatorPayCallBack(int code){
       // The listener sets Constants.ISPAYCALLBACK when it forwards a pay result. While that flag
       // stays set, any later code 10, 11 or 33 on an Eltator route is dropped. Third-party routes
       // are never filtered here.
       return isEltator() && (code == 10
                || code== 33
                || code== 11 )
                && Constants.ISPAYCALLBACK;
    }

    /**
     * Registered with TWSDK in initSDK. It turns numeric result codes and auth results into calls
     * on the game's TwSDKCallBack.
     */
    private TWSDKListener mSDKListener = new TWSDKListener() {
        @Override
        public void onResult(int code, String message) {
            Log.i("eltator", "code : " + code + ",message : " + message);
            // Runs before the switch so that a repeated Eltator pay result never reaches the game
            // callback.
            if (isEltatorPayCallBack(code)) {
                return ;
            }
            switch (code) {
                // Codes 1 and 2 go to onInitResult as they are; initSDK itself emits code 1 for
                // Eltator channels.
                case 1:
                case 2:
                    mSDKCallBack.onInitResult(code);
                    break;
                // Logout: turns off auto-login (only when a global context exists), removes the
                // float view and clears the user before telling the game. This way the game sees
                // an empty user when its callback runs.
                case 8:
                    if (TwBaseInfo.gContext != null)
                        SPUtils.put(TwBaseInfo.gContext,"isautologin",false);
                    TwFloatViewManager.getInstance().onDestroyFloatView();
                    setUserInfoNull();
                    mSDKCallBack.onLogoutResult(code);
                    break;
                case 10:
                case 11:
                case 33:
                    // The flag is set before the callback, so the suppression in
                    // isEltatorPayCallBack applies to any pay result that follows.
                    Constants.ISPAYCALLBACK = true;//标识此次支付回调已回调
                    mSDKCallBack.onPayResult(code);
                    break;
                case 34:
                    // An exception thrown by the game's exit handler is caught and logged, so it
                    // does not propagate back out of onResult.
                    try {
                        mSDKCallBack.onExitResult(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("eltator", "退出异常");
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onAuthResult(TwUser authResult) {
            if (authResult != null && authResult.isSuc()) {
                startAnnouncementDia();
                mSDKCallBack.onLoginResult(authResult, true);
                if (isEltator())
                    chackAccountUpgrade();
            } else {
                mSDKCallBack.onLoginResult(null, false);
                SystemService.getInstance().upErrorToServerThread(TAG,"onAuthResult(final TWUToken authResult) get Token fail !");
            }
        }
    };


    /**
     * SDK初始化
     */
    public void initSDK(Activity activity, Bundle savedInstanceState, TwSDKCallBack listener) {
        // App info and host address are set before TWSDK.init. The activation report runs before
        // the callback is stored, because it does not use it.
        TWConfig.setAppInfo(activity);
        TWConfig.setHostAddress(activity);
        activityGame(activity);
        mSDKCallBack = listener;
        TWSDK.getInstance().init(activity);

        // The listener is registered after init, so the code 1 emitted right below already reaches
        // it. Third-party channels report their init result through thirdSDKinit instead. At this
        // point the platform flag is usually still "0", so only the channel id decides the branch.
        TWSDK.getInstance().setSDKListener(mSDKListener);
        if (isEltator()) {
            TWSDK.getInstance().onResult(1, "init success");
        } else {
            TWSDK.getInstance().thirdSDKinit();
        }

    }

    /**
     * 首次运行时上报激活
     */
    private void activityGame(final Activity activity) {
        // Sends the activation report once per install. The flag is written only in onSuccess, so
        // a failed request is sent again on the next launch; onFail does nothing.
        boolean isActivate = TwUtils.getStringKeyForBoolValue(activity, "eltator_isactivated");
        if (!isActivate) {
            TwHttpUtils
                    .getInstance()
                    .get()
                    .url("http://syad.tracker.example/index.html")
                    .addParams("ref", activity.getPackageName())
                    .addParams("uid", CommonFunctionUtils.getAgentId(activity))
                    .addParams("gid", TwBaseInfo.gAppId)
                    .addParams("aid", "")
                    .addParams("sid", CommonFunctionUtils.getSiteId(activity))
                    .addParams("rand", "")
                    .addParams("type", "")
                    .addParams("step", "3")
                    .addParams("adagent", "2")
                    .addParams("devicebrand", Util.getDeviceBrand())
                    .addParams("systemversion", Util.getSystemVersion())
                    .addParams("cplaceid", Util.getDeviceParams(activity))
                    .addParams("model", Util.getSystemModel())
                    .addParams("mnos", Util.getNetwordType(activity) + "")
                    .build()
                    .execute(new CommonCallback() {
                        @Override
                        public void onSuccess(String data, String url, String mParameters) {
                            TwUtils.setSharePreferences(activity, "eltator_isactivated", true);
                        }

                        @Override
                        public void onFail(int errorCode, String errorMsg, String url, String mParameters, String json) {
                        }
                    });
        }
    }

    /**
     * 请求并弹出公告
     */
    public void startAnnouncementDia() {
        // Posts "news" with the device id and the username, or an empty name when no user is
        // logged in. A reply with show == 1 opens the notice dialog. TwBaseInfo.gContext is cast
        // to Activity, so it must hold one.
        TwHttpUtils.getInstance()
                .postBASE_URL()
                .addDo("news")
                .addParams("device_id", Util.getDeviceParams(TWSDK.getInstance().getContext()))
                .addParams("uname", TWSDK.getInstance().getUser() == null ? "" : TWSDK.getInstance().getUser().getUsername())
                .build()
                .execute(new CallBackAdapter<ShowPopImgData>(ShowPopImgData.class) {
                    @Override
                    protected void onNext(ShowPopImgData results) {
                        if (results.getShow() == 1) {
                            TwNoticeBeforeLoginDialog twNoticeDialog = new TwNoticeBeforeLoginDialog();
                            twNoticeDialog.show(((Activity) TwBaseInfo.gContext).getFragmentManager(), results.getUrl());
                        }
                    }
                });
    }

    /**
     * 检查账号升级
     */
    protected void chackAccountUpgrade() {
        // Needs a logged-in user token and TwBaseInfo.gTwLoginReturn, which is why onAuthResult
        // calls it only after a successful login. The returned state is stored in
        // TwBaseInfo.isHaveAccountUpgrade, and errors are ignored.
        TwHttpUtils
                .getInstance()
                .postBASE_URL()
                .addDo("accountUp")
                .addParams("type", "1")
                .addParams("phpsessid", TWSDK.getInstance().getUser().getToken())
                .addParams("uid", TwBaseInfo.gTwLoginReturn.getUid())
                .build()
                .execute(new Callback<ChackAccountUpgradeBean>(ChackAccountUpgradeBean.class) {
                    @Override
                    protected void onError(int ret, String msg) {
                    }
                    @Override
                    protected void onNext(ChackAccountUpgradeBean t) {
                        TwBaseInfo.isHaveAccountUpgrade = t.getState();
                    }
                });
    }

    /**
     * 获得当前渠道是使用第三方登陆还是tanwan登陆
     */
    private void getLoginType(final Activity activity) {
        // Time in seconds. The sign is the MD5 of appId + time + channelId, and the same time is
        // sent through overWriteTime so both match. For example, appId "5", time 1000 and channel
        // "1" hash the string "510001".
        long time = System.currentTimeMillis() / 1000;
        TwHttpUtils
                .getInstance()
                .post()
                .url(BaseService.BASE_PLATFORMSTATE)
                .isShowprogressDia(true, activity, activity.getResources().getString(R.string.eltator_getlogintype))
                .addDo("login")
                .overWriteSign(MD5.getMD5String(TwBaseInfo.gAppId + time + TwBaseInfo.gChannelId))
                .overWriteTime("" + time)
                .addParams("json", "1")
                .addParams("platform", TwBaseInfo.gChannelId)
                .build()
                .execute(new CallBackAdapter<WxPlatform>(WxPlatform.class) {
                    @Override
                    protected void onNext(WxPlatform result) {
                        // The announcement is requested as soon as the platform is known, before
                        // either login flow starts.
                        startAnnouncementDia();
                        // The server's platform value replaces the flag, and isEltator() is then
                        // evaluated again to pick Eltator login or plugin login. On error no login
                        // starts: the message is shown as a toast and an info report is sent.
                        mLoginPlatformFlag = result.getPlatform();
                        Log.i("eltator", "getLoginType success , mLoginPlatformFlag is " + mLoginPlatformFlag);
                        if (isEltator()) {
                            eltatorLogin(activity);
                        } else {
                            EltatorUser.getInstance().login();
                        }
                    }

                    @Override
                    protected void onError(int ret, String msg) {
                        Log.i("eltator", "getLoginType onerror");
                        ToastUtils.toastShow(activity, msg);
                        SystemService.getInstance().upInfoToServerThread(TAG,"getlogin type fail");
                    }
                });
    }

    /**
     * SDK登录逻辑方法封装
     */
    public void sdkLogin(final Activity activity) {
        // A call that IsFastClickUtils treats as too close to the last one (threshold 300) is
        // ignored, so repeated taps cannot start several platform requests.
        if (IsFastClickUtils.isFastClick(300)) {
            Log.e("eltator", "多次点击，返回...................");
            return;
        }
        getLoginType(activity);
    }

    /**
     * 新糖登陆
     */
    private void eltatorLogin(Activity activity) {
        TwLoginControl.getInstance().login(activity, false, "");
    }

    /**
     * SDK支付逻辑方法封装
     */
    public void sdkPay(final Activity activity, final TWPayParams params) {
        if (!isGetOreder) {
            isGetOreder = true;
            mPayParams = params;
            // The order callbacks clear isGetOreder before anything else, so a new order can be
            // placed after either outcome.
            TWOrderUtils.getdefault().getOrder(activity, params, new TWOrderUtils.OrderCallback() {
                @Override
                public void getOrderSuccess(TWOrder twOrder, String extension) {
                    isGetOreder = false;
                    // The server order id and the extension are written into params, which is also
                    // mPayParams, before doPay passes them on.
                    String orderId = twOrder.getData().getOrderID();
                    params.setOrderID(orderId);
                    params.setExtension(extension);
                    doPay(activity, params);

                }

                @Override
                public void getOrderFail(int ret, String msg) {
                    isGetOreder = false;
                    Toast.makeText(activity, "下单失败，请重试", Toast.LENGTH_LONG).show();
                }
            });
        } else {
            ToastUtils.toastShow(activity, "订单获取中，请勿重复下单");

        }
    }

    /**
     * 游戏订单下单成功后方法封装
     */
    private void doPay(final Activity activity, final TWPayParams params) {
        // Signed the same way as getLoginType: an MD5 of appId + seconds + channelId, with that
        // time sent as well. The username is read from TWSDK's current user, so a user must be
        // logged in.
        long time = System.currentTimeMillis() / 1000;
        TwHttpUtils
                .getInstance()
                .post()
                .url(BaseService.BASE_PLATFORMSTATE)
                .isShowprogressDia(true, activity)
                .addDo("pay")
                .overWriteSign(MD5.getMD5String(TwBaseInfo.gAppId + time + TwBaseInfo.gChannelId))
                .addParams("json", "1")
                .overWriteTime("" + time)
                .addParams("uname", TWSDK.getInstance().getUser().getUsername())
                .addParams("platform", TwBaseInfo.gChannelId)
                .build()
                .execute(new CallBackAdapter<WxPlatform>(WxPlatform.class) {
                    @Override
                    protected void onNext(WxPlatform result) {
                        Log.i("eltator", "result: " + result.getPlatform());
                        // The price limit is checked only after the platform reply, so an order
                        // and a platform request have already been made for an oversized price.
                        if (params.getPrice() > mMaxPrice) {
                            ToastUtils.toastShow(activity, "充值金额过大，请重新选择");
                        } else {
                            // The Eltator pay flow runs when the channel already counts as Eltator
                            // or when this reply says platform "1". Otherwise EltatorPay receives
                            // params with the filled-in order id.
                            if (isEltator() || result.getPlatform().equals(TWPLATFORM)) {
                                eltatorPay(activity);
                            } else {
                                EltatorPay.getInstance().pay(params);
                            }
                        }
                    }

                    @Override
                    protected void onError(int ret, String msg) {
                        ToastUtils.toastShow(activity, msg);
                    }
                });
    }

    /**
     * TW支付
     */
    private void eltatorPay(Activity activity) {
        // TwControlCenter.pay runs only when checkAuthenticationBeforePay returns false.
        if (!TwAuthenticationNoticeDialog.checkAuthenticationBeforePay(activity)) {
            TwControlCenter.getInstance().pay(activity);
        }
    }

    /**
     * SDK退出逻辑封装
     */
    public void sdkExit(Activity activity) {
        // isSupportExit() always returns false when isEltator() is true, so this condition reduces
        // to isEltator(). Eltator channels emit code 34 directly, and the listener turns it into
        // onExitResult(true); other channels call the plugin's exit.
        if (isEltator() && !isSupportExit()) {
            TWSDK.getInstance().onResult(34, "exit success");
        } else {
            EltatorUser.getInstance().exit();
        }
    }

    /**
     * 注销逻辑封装
     */
    public void sdkLogout(final Activity activity) {
        Log.i("eltator", "logout");
        if (!isEltator()) {
            EltatorUser.getInstance().logout();
        } else {
            Log.i("eltator", "logout game inner");
            // The loading dialog is shown before the "unlogin" request. On success code 8 is
            // emitted, and the listener clears the user and notifies the game; setUserInfoNull
            // then runs again, and its null check keeps that harmless. There is no onError
            // override, so failures are handled by CallBackAdapter's defaults.
            TwLoadingDialog.showDialogForLoading(activity, "正在注销", true);
            TwHttpUtils.getInstance().postBASE_URL()
                    .addDo("unlogin")
                    .build()
                    .execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                        @Override
                        protected void onNext(LoginReturn results) {
                            TWSDK.getInstance().onResult(8, "logout success");
                            setUserInfoNull();
                        }
                    });
        }
    }

    /**
     * 检查渠道是否支持退出操作
     */
    private boolean isSupportExit() {
        // Only non-Eltator channels ask the plugin whether "exit" is supported; Eltator channels
        // always get false.
        return !isEltator() ? EltatorUser.getInstance().isSupport("exit") : false;
    }

    /**
     * 注销时清空用户登陆信息
     */
    private void setUserInfoNull() {
        // Each field of the shared user is reset (strings to null, success to false, user id to
        // "0") before TWSDK drops the user. Anyone still holding that user object therefore sees
        // the cleared values.
        if (TWSDK.getInstance().getUser() != null) {
            TWSDK.getInstance().getUser().setExtension(null);
            TWSDK.getInstance().getUser().setSdkUserID(null);
            TWSDK.getInstance().getUser().setSdkUsername(null);
            TWSDK.getInstance().getUser().setSuc(false);
            TWSDK.getInstance().getUser().setSessionid(null);
            TWSDK.getInstance().getUser().setToken(null);
            TWSDK.getInstance().getUser().setUserID("0");
            TWSDK.getInstance().getUser().setUsername(null);
            //该方法是将sdk中的用户信息置空。请保证用户信息使用TWSDK.getInstance().getUser()
            TWSDK.getInstance().setUserNull();
        }
    }

    /**
     * 支付回调方法封装
     */
    private void payActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("eltator", "requestCode : " + requestCode + " resultCode = " + resultCode);
        // Only active while Constants.TWPAYDIALOGSHOWING is set and the channel id is "1". A null
        // intent returns without reporting anything.
        if (Constants.TWPAYDIALOGSHOWING && TwBaseInfo.gChannelId.equals(TWPLATFORM)) {
            if (data == null) {
                Log.i("eltator", "data == null");
                return;
            }
            String msg = "";
            String respCode = data.getStringExtra("resultCode");

            // resultCode 为空时改取 pay_result
            if (TextUtils.isEmpty(respCode)) respCode = data.getStringExtra("pay_result");

            // Matching: "success" (any case) gives 10; "cancel" (any case), an empty or missing
            // code, or exactly "NOTPAY" gives 33; "fail" (any case) gives 11. For example,
            // "SUCCESS" gives 10. Any other string reports no code and posts the event with an
            // empty message.
            if (!TextUtils.isEmpty(respCode) && respCode.equalsIgnoreCase("success")) {
                // 成功
                msg = "支付成功";
                TWSDK.getInstance().onResult(10, "pay success");
            } else if (!TextUtils.isEmpty(respCode) && respCode.equalsIgnoreCase("cancel") || TextUtils.isEmpty(respCode) || respCode.equals("NOTPAY")) {
                //取消
                TWSDK.getInstance().onResult(33, "pay cancel");
                msg = "支付取消";
            } else if (!TextUtils.isEmpty(respCode) && respCode.equalsIgnoreCase("fail")) {
                //失败
                TWSDK.getInstance().onResult(11, "pay fail");
                msg = "支付失败";
            }
            // Posted for every intent that gets this far, including unmatched codes, so whoever
            // listens for PAYRESULTEND is always told the pay result has ended.
            EventBus.getDefault().post(new PayResultEvent(Constants.PAYRESULTEND, msg));
        }
    }

    /**
     * 判断当前渠道登录时是第三方登陆还是tanwan登陆
     */
    public boolean isEltator() {
        // True when the channel id is "1" or "67", or when the server's platform flag is "1".
        // Because the flag changes in getLoginType, results before and after login can differ.
        return TwBaseInfo.gChannelId.equals(TWPLATFORM) ||
                TwBaseInfo.gChannelId.equals("67") ||
                mLoginPlatformFlag.equals(TWPLATFORM);
    }

    /**
     * Lifecycle callbacks below forward to TWSDK. Pause, resume, new intent, stop, destroy,
     * restart, configuration and save-state events are also reported through LogReportUtils.
     */
    public void onCreate(Bundle savedInstanceState) {
        TWSDK.getInstance().onCreate(savedInstanceState);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The pay result is examined here before TWSDK gets the same activity result.
        payActivityResult(requestCode, resultCode, data);
        TWSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void onStart() {
        TWSDK.getInstance().onStart();
    }

    /**
     * onPause, onResume, onStop, onDestroy and onRestart all forward to TWSDK first and then make
     * the matching LogReportUtils report.
     */
    public void onPause() {
        TWSDK.getInstance()
                .onPause();

        LogReportUtils.getDefault()
                .onPauseReport();
    }

    public void onResume() {
        TWSDK.getInstance()
                .onResume();

        LogReportUtils.getDefault()
                .onResumeReport();
    }

    public void onNewIntent(Intent newIntent) {
        TWSDK.getInstance()
                .onNewIntent(newIntent);

        LogReportUtils.getDefault()
                .onNewIntentReport(newIntent);
    }

    public void onStop() {
        TWSDK.getInstance()
                .onStop();

        LogReportUtils.getDefault()
                .onStopReport();
    }

    public void onDestroy() {
        TWSDK.getInstance()
                .onDestroy();

        LogReportUtils.getDefault()
                .onDestroyReport();
    }

    public void onRestart() {
        TWSDK.getInstance()
                .onRestart();

        LogReportUtils.getDefault()
                .onRestartReport();
    }

    /**
     * Permission results and window focus changes are forwarded to TWSDK only, with no
     * LogReportUtils report.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        TWSDK.getInstance()
                .onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        TWSDK.getInstance()
                .onConfigurationChanged(newConfig);

        LogReportUtils.getDefault()
                .onConfigurationChangedReport(newConfig);
    }

    public void onSaveInstanceState(Bundle outState) {
        TWSDK.getInstance()
                .onSaveInstanceState(outState);

        LogReportUtils.getDefault()
                .onSaveInstanceStateReport(outState);
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        TWSDK.getInstance()
                .onWindowFocusChanged(hasFocus);
    }
}
