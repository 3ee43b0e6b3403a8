/*
 * Holds process-wide SDK state in a lazily created singleton and fans host events out to
 * registered listeners. onAppAttachBaseContext loads plugin config, parameters and metadata, then
 * builds application listeners by class name from metadata, and later application calls go to that
 * list. Activity lifecycle calls go to TWActivityCallback entries, and results go to TWSDKListener
 * entries. Login arrives either as channel data checked by the server (onLoginResult) or as user
 * JSON parsed locally (onEltatorLoginResult), and both end in onAuthResult, which stores the user.
 * Both login paths read TwBaseInfo.gContext, so TWConfig.setAppInfo must have run first.
 */
package com.eltator.game.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.eltator.game.sdk.plugin.EltatorPay;
import com.eltator.game.sdk.plugin.EltatorUser;
import com.eltator.game.sdk.verify.TwUser;
import com.eltator.gamesdk.callback.LoginForResultListern;
import com.eltator.gamesdk.net.http.CallBackAdapter;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.status.TwBaseInfo;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.utils.TwUtils;
import com.eltator.gamesdk.widget.TwLoadingDialog;
import com.google.gson.Gson;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class TWSDK {
    /**
     * Prefix that newApplicationInstance puts in front of class names beginning with a dot.
     */
    private final static String DEFAULT_PKG_NAME = "com.a.b.c.a";
    /**
     * Prefix passed to TWSDKTools.getLogicChannel when reading the logic channel.
     */
    private final static String LOGIC_CHANNEL_PREFIX = "twchannel_";
    /**
     * Metadata key naming the game's application listener class, which is added after all proxies.
     */
    private final static String APP_GAME_NAME = "TW_Game_Application";
    /**
     * Metadata key holding a comma-separated list of proxy application listener class names.
     */
    private final static String APP_PROXY_NAME = "ELTATOR_APPLICATION_PROXY_NAME";
    private static TWSDK instance;

    /**
     * Filled by onAppAttachBaseContext from the plugin factory, and the getters below return
     * defaults while it is null.
     */
    public TWSDKParams developInfo;

    private LoginForResultListern loginForResultListern;


    private Activity context;

    /**
     * Set only by a successful onAuthResult.
     */
    private String sdkUserID = null;

    private TwUser user = null;
    /**
     * Cached logic channel, where 0 means not yet resolved or none found.
     */
    private int channel;

    /**
     * Bound to the main looper, so posted runnables run on the UI thread whatever thread calls.
     */
    private Handler mainThreadHandler = new Handler(Looper.getMainLooper());

    private TWSDK() {
    }

    public LoginForResultListern getLoginForResultListern() {
        return loginForResultListern;
    }

    public void setLoginForResultListern(LoginForResultListern loginForResultListern) {

        this.loginForResultListern = loginForResultListern;
    }

    /**
     * Creates the instance on the first call and returns the same one afterwards.
     */
    public static TWSDK getInstance() {
        if (instance == null) {
            instance = new TWSDK();
        }
        return instance;
    }

    public TWSDKParams getSDKParams() {
        return developInfo;
    }

    private Bundle metaData;

    public Bundle getMetaData() {
        return metaData;
    }

    /**
     * Returns the cached channel when it is positive; otherwise it reads the channel again using
     * application, which onAppCreate sets, so a missing value is looked up again on the next call.
     */
    public int getLogicChannel() {
        if (channel > 0) {
            return channel;
        } else {
            String chStr =TWSDKTools.getLogicChannel(application, LOGIC_CHANNEL_PREFIX);
            if (!TextUtils.isEmpty(chStr)) {
                channel = Integer.valueOf(chStr);
            } else {
                channel = 0;
            }
            return channel;
        }
    }

    public int getCurrChannel() {
        // Reads TW_Channel from developInfo and gives 0 when the parameters are not loaded or lack
        // the key.
        if (developInfo != null && developInfo.contains("TW_Channel")) {
            return developInfo.getInt("TW_Channel");
        } else {
            return 0;
        }
    }

    public int getAppID() {
        // Like the two getters below, falls back to a default (0 or "") when developInfo is not
        // loaded or lacks the key.
        int appid = 0;
        if (developInfo != null && developInfo.contains("TW_APPID")) {
            appid = developInfo.getInt("TW_APPID");
        }
        return appid;
    }

    public String getAppKey() {
        String strAppKey = "";
        if (developInfo != null && developInfo.contains("TW_APPKEY")) {
            strAppKey = developInfo.getString("TW_APPKEY");
        }
        return strAppKey;
    }


    public String getSDKVersionCode() {
        String versionCode = "";
        if (developInfo != null && developInfo.contains("TW_SDK_VERSION_CODE")) {
            versionCode = developInfo.getString("TW_SDK_VERSION_CODE");
        }
        return versionCode;
    }

    /**
     * SDK listeners in registration order, and each one receives onResult and onAuthResult.
     */
    private List<TWSDKListener> listeners = new ArrayList<TWSDKListener>();

    /**
     * Activity callbacks receive every forwarded activity lifecycle call in registration order.
     */
    private List<TWActivityCallback> activityCallbacks = new ArrayList<TWActivityCallback>(1);

    /**
     * Rebuilt on each onAppAttachBaseContext, with proxy listeners first and then the game
     * listener.
     */
    private List<TWApplicationListener> applicationListeners = new ArrayList<TWApplicationListener>(2);

    public Application application;

    private GetToketResultCallBack getToketResultCallBack;

    // 注册SDK监听
    public void setSDKListener(TWSDKListener listener) {
        // Null and already registered listeners are ignored, so registering twice does not cause
        // duplicate callbacks.
        if (!listeners.contains(listener) && listener != null) {
            listeners.add(listener);
        }
    }

    // 注册Activity监听
    public void setActivityCallback(TWActivityCallback callback) {
        // Like setSDKListener, ignores null and duplicates.
        if (!activityCallbacks.contains(callback) && callback != null) {
            activityCallbacks.add(callback);
        }
    }

    public Application getApplication() {
        return application;
    }

    public String getSDKUserID() {
        return sdkUserID;
    }

    public TwUser getUser() {
        return user;
    }

    /**
     * Clears only the stored user, and sdkUserID keeps its last value.
     */
    public void setUserNull(){
        this.user = null;
    }

    /**
     * SDK Application生命周期调用
     */
    public void onAppCreate(Application application) {
        // Sends onTwProxyCreate to the listeners built during onAppAttachBaseContext, so that must
        // have run first for any to be called.
        this.application = application;
        for (TWApplicationListener lis : applicationListeners) {
            lis.onTwProxyCreate();
        }
    }

    public void onAppAttachBaseContext(Application application, Context context) {
        // Cleared first so that a repeated attach does not stack listeners from an earlier call.
        applicationListeners.clear();
        // A missing plugin config file is logged, and loading goes on with whatever parameters and
        // metadata the factory then returns.
        try {
            TWPluginFactory.getInstance().loadPluginInfo(context);
        } catch (FileNotFoundException e) {
            Log.w("eltator", "fail to load eltator_plugin_config.xml");
        }
        developInfo = TWPluginFactory.getInstance().getSDKParams(context);
        metaData = TWPluginFactory.getInstance().getMetaData(context);
        if (metaData.containsKey(APP_PROXY_NAME)) {
            // Class names are split on commas and empty entries are skipped. For example,
            // "a.B,,.C" gives two listeners, and the second is looked up as DEFAULT_PKG_NAME +
            // ".C".
            String[] proxyApps = metaData.getString(APP_PROXY_NAME).split(",");
            for (String proxy : proxyApps) {
                if (!TextUtils.isEmpty(proxy)) {
                    Log.d("eltator", "add a new application listener:" + proxy);
                    TWApplicationListener listener = newApplicationInstance(application, proxy);
                    if (listener != null) {
                        applicationListeners.add(listener);
                    }
                }
            }
        }
        if (metaData.containsKey(APP_GAME_NAME)) {
            String gameAppName = metaData.getString(APP_GAME_NAME);
            TWApplicationListener listener = newApplicationInstance(application, gameAppName);
            if (listener != null) {
                Log.e("eltator", "add a game application listener:" + gameAppName);
                applicationListeners.add(listener);
            }
        }
        // Each listener gets the base context only after the list is complete, in the order the
        // listeners were added.
        for (TWApplicationListener lis : applicationListeners) {
            lis.onTwProxyAttachBaseContext(context);
        }
    }

    public void onAppConfigurationChanged(Application application, Configuration newConfig) {
        for (TWApplicationListener lis : applicationListeners) {
            lis.onTwProxyConfigurationChanged(newConfig);
        }
    }

    /**
     * Returns null for a null or empty name, or when the class cannot be found, instantiated or
     * accessed. Those failures only print a stack trace, and callers skip a null result.
     */
    private TWApplicationListener newApplicationInstance(Application application, String proxyAppName) {
        TWApplicationListener listener = null;
        if (proxyAppName == null || TWSDKTools.isNullOrEmpty(proxyAppName)) {
            return listener;
        }

        if (proxyAppName.startsWith(".")) {
            proxyAppName = DEFAULT_PKG_NAME + proxyAppName;
        }

        Class<?> clazz = null;
        try {
            clazz = Class.forName(proxyAppName);
            // Uses the class's public no-argument constructor.
            listener = (TWApplicationListener) clazz.newInstance();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return listener;
    }

    /**
     * Stores the activity used by getContext, the error toast in onLoginResult and the fallback in
     * runOnMainThread.
     */
    public void init(Activity context) {
        this.context = context;
    }


    public void thirdSDKinit() {
        // Both plugin inits share one try block, so if the user plugin throws, the pay plugin is
        // not initialized.
        try {
            EltatorUser.getInstance().init();
            EltatorPay.getInstance().init();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void runOnMainThread(Runnable runnable) {
        // The handler is set at construction, so runnables are posted to the main looper, and the
        // activity fallback runs only if the handler is null.
        if (mainThreadHandler != null) {
            mainThreadHandler.post(runnable);
        } else if (context != null) {
            context.runOnUiThread(runnable);
        }
    }

    public Activity getContext() {
        return context;
    }

    /**
     * 结果回调
     *
     * @param code 错误码
     * @param msg  错误信息
     */
    public void onResult(int code, String msg) {
        // Broadcasts a code and message to every registered SDK listener.
        for (TWSDKListener listener : listeners) {
            listener.onResult(code, msg);
        }
    }

    /**
     * 渠道的登录返回回调，提交服务器验证是否登录成功，成功则完成登录
     *
     * @param result 渠道登录返回的扩展数据
     */
    public void onLoginResult(String result) {
        // Shows the loading dialog on TwBaseInfo.gContext, and either onAuthResult or onError
        // dismisses it.
        TwLoadingDialog.showDialogForLoading((Activity) TwBaseInfo.gContext,
                TwBaseInfo.gContext.getString(TwUtils.addRInfo("string", "eltator_serverentering")), true);
        // Sends the channel's login data as extension with action extLogin, using
        // TwBaseInfo.gChannelId as mtype, and the server's reply is parsed into a TwUser.
        TwHttpUtils.getInstance().postBASE_URL()
                .addDo("extLogin")
                .addParams("mtype", TwBaseInfo.gChannelId)
                .addParams("extension", result)
                .build().execute(new CallBackAdapter<TwUser>(TwUser.class) {
            @Override
            protected void onNext(TwUser results) {
                // Marks the parsed user as successful so that onAuthResult accepts it.
                results.setSuc(true);
                Log.i("eltator", "qudao 登录成功， TwUser is " + results.toString());
                onAuthResult(results);
            }

            @Override
            protected void onError(int ret, String msg) {
                super.onError(ret, msg);
                TwLoadingDialog.cancelDialogForLoading();
                ToastUtils.toastShow(getContext(), msg);
                if (loginForResultListern != null) {
                    loginForResultListern.onError(ret, msg);
                }
            }
        });
    }

    /**
     * 直接解析登录返回的用户信息并完成登录
     *
     * @param result 用户信息 JSON
     */
    public void onEltatorLoginResult(String result) {
        TwLoadingDialog.showDialogForLoading((Activity) TwBaseInfo.gContext,
                TwBaseInfo.gContext.getString(TwUtils.addRInfo("string", "eltator_serverentering")), true);
        // If parsing throws, or yields null so that setSuc throws, the login listener gets error
        // -10086. Then, through finally, onAuthResult still runs with null, so SDK listeners
        // receive a null token.
        TwUser twUser = null;
        try {
            twUser = new Gson().fromJson(result, TwUser.class);
            twUser.setSuc(true);
            Log.i("eltator", "guanwnag 登录成功， TwUser is " + twUser.toString());
        } catch (Exception e) {
            e.printStackTrace();
            if (loginForResultListern != null) {
                loginForResultListern.onError(-10086, "数据解析异常");
            }
        } finally {
            onAuthResult(twUser);
        }
    }

    /**
     * 外部平台授权结果回调
     *
     * @param token 登录用户
     */
    private void onAuthResult(TwUser token) {
        // Dismisses the loading dialog for both login paths.
        TwLoadingDialog.cancelDialogForLoading();
        // Only a non-null token marked successful reaches the login listener and becomes the
        // stored user; otherwise the previous user and sdkUserID stay.
        if (token != null && token.isSuc()) {
            if (loginForResultListern != null) {
                loginForResultListern.onSucceed(token);
            }

            sdkUserID = token.getSdkUserID();
            user = token;
        }

        // SDK listeners get every token, including null or unsuccessful ones, so they must check
        // it themselves.
        for (TWSDKListener listener : listeners) {
            listener.onAuthResult(token);
        }
    }

    /**
     * This and each lifecycle method below pass their arguments unchanged to every activity
     * callback in registration order.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (activityCallbacks != null) {
            for (TWActivityCallback callback : activityCallbacks) {
                callback.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    public void onBackPressed() {
        if (activityCallbacks != null) {
            for (TWActivityCallback callback : activityCallbacks) {
                callback.onBackPressed();
            }
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        if (activityCallbacks != null) {
            for (TWActivityCallback callback : activityCallbacks) {
                callback.onCreate(savedInstanceState);
            }
        }
    }

    public void onStart() {
        if (activityCallbacks != null) {
            for (TWActivityCallback callback : activityCallbacks) {
                callback.onStart();
            }
        }
    }

    public void onPause() {
        if (activityCallbacks != null) {
            for (TWActivityCallback callback : activityCallbacks) {
                callback.onPause();
            }
        }
    }

    public void onResume() {
        if (activityCallbacks != null) {
            for (TWActivityCallback callback : activityCallbacks) {
                callback.onResume();
            }
        }
    }

    public void onNewIntent(Intent newIntent) {
        if (activityCallbacks != null) {
            for (TWActivityCallback callback : activityCallbacks) {
                callback.onNewIntent(newIntent);
            }
        }
    }

    public void onStop() {
        if (activityCallbacks != null) {
            for (TWActivityCallback callback : activityCallbacks) {
                callback.onStop();
            }
        }
    }

    public void onDestroy() {
        if (activityCallbacks != null) {
            for (TWActivityCallback callback : activityCallbacks) {
                callback.onDestroy();
            }
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (activityCallbacks != null) {
            for (TWActivityCallback callback : activityCallbacks) {
                callback.onConfigurationChanged(newConfig);
            }
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (activityCallbacks != null) {
            for (TWActivityCallback callback : activityCallbacks) {
                callback.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        if (activityCallbacks != null) {
            for (TWActivityCallback callback : activityCallbacks) {
                callback.onSaveInstanceState(outState);
            }
        }
    }

    public void onRestart() {
        if (activityCallbacks != null) {
            for (TWActivityCallback callback : activityCallbacks) {
                callback.onRestart();
            }
        }
    }

    /**
     * With no callbacks registered, this and the other forwarders do nothing.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
        if (activityCallbacks != null) {
            for (TWActivityCallback callback : activityCallbacks) {
                callback.onWindowFocusChanged(hasFocus);
            }
        }
    }


    public interface GetToketResultCallBack {
        void getTokenResult(boolean value);
    }

    /**
     * Replaces any token-result callback set before.
     */
    public void setGetToketResultCallBack(GetToketResultCallBack getToketResultCallBack) {
        this.getToketResultCallBack = getToketResultCallBack;
    }
}
