/*
 * Runs SDK login: it either opens a login dialog or, when auto-login is enabled and a saved
 * account and password exist, shows a loading popup whose callback posts those saved credentials.
 * Each successful response is stored in the shared TwBaseInfo.gTwLoginReturn.
 * startFloatViewService then reads that shared value to build the JSON result handed to TWSDK, so
 * the response must be stored before it is called. One lazily created instance keeps the login
 * dialog and the agent, site and device IDs read on the latest success.
 */
package com.eltator.gamesdk;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.eltator.game.sdk.TWSDK;
import com.eltator.gamesdk.base.CommonFunctionUtils;
import com.eltator.gamesdk.deeplink.floatlink.TwDeeplinkFloat;
import com.eltator.gamesdk.dialog.TwAuthenticationNoticeDialog;
import com.eltator.gamesdk.dialog.TwLoginDialog;
import com.eltator.gamesdk.dialog.TwRegisterQuickDialog;
import com.eltator.gamesdk.dialog.callback.TwSwiAccountCallBack;
import com.eltator.gamesdk.floatView.TwFloatViewManager;
import com.eltator.gamesdk.net.context.TwApplicationContext;
import com.eltator.gamesdk.net.http.CallBackAdapter;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.model.LoginReturn;
import com.eltator.gamesdk.net.service.LoginService;
import com.eltator.gamesdk.net.status.TwBaseInfo;
import com.eltator.gamesdk.popwindows.TwSwiAccountLoadingPop;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.statistics.util.Util;
import com.eltator.gamesdk.utils.LoginInfoUtils;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.gamesdk.utils.TwUtils;
import com.eltator.gamesdk.widget.TwLoadingDialog;

import org.json.JSONObject;

public class TwLoginControl {
    private static final String TAG = TwLoginControl.class.getName();

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static TwLoginControl mLoginControl = null;

    private static LoginService mLoginService = new LoginService();
    /**
     * Shared by login and the switch-account callback so both reuse one dialog fragment;
     * startFloatViewService dismisses it once a login succeeds.
     */
    private TwLoginDialog loginDialog;
    /**
     * 代理ID
     */
    private String mAgentId;
    /**
     * 渠道ID
     */
    private String mSiteId;
    /**
     * 设备码
     */
    private String mDeviceId;


    public static TwLoginControl getInstance() {
        if (mLoginControl == null) {
            mLoginControl = new TwLoginControl();
        }

        return mLoginControl;
    }


    /**
     * Finishes a successful login: refreshes the IDs, closes the loading and login dialogs, saves
     * the credentials only when both are non-empty, starts the floating view, and reports the
     * result to TWSDK with platflag "1".
     */
    public void startFloatViewService(final Activity activity, final String account, final String password, boolean isSave) {
        mAgentId = CommonFunctionUtils.getAgentId(activity);
        mSiteId = CommonFunctionUtils.getSiteId(activity);
        mDeviceId = Util.getDeviceParams(activity);

        TwLoadingDialog.cancelDialogForLoading();
        if (loginDialog != null) {
            loginDialog.dismiss();
        }
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)) {
            LoginInfoUtils.addLoginInfoToSDCard(activity, account, password, isSave);
        }
        TwFloatViewManager.getInstance().startFloatView(activity);

        // Name, session and user ID come from the shared login response, not from the account
        // argument, so TwBaseInfo.gTwLoginReturn must already hold the new response.
        String result = getEltatorLoginParam(TwBaseInfo.gTwLoginReturn.getUname(), TwBaseInfo.gTwLoginReturn.getSessionid(), TwBaseInfo.gTwLoginReturn.getUid(), mDeviceId, mAgentId, mSiteId, "1");
        TWSDK.getInstance().onEltatorLoginResult(result);
    }

    /**
     * Builds a flat JSON object in which sessionId is written under both "sessionid" and "token".
     * If a put throws, the exception is printed and the fields added before it are returned.
     */
    private String getEltatorLoginParam(String userName, String sessionId, String userId, String deviceid, String agentId, String siteId, String eltatorFlag) {
        JSONObject ext = new JSONObject();
        try {
            ext.put("username", userName);
            ext.put("sessionid", sessionId);
            ext.put("token", sessionId);
            ext.put("userID", userId);
            ext.put("uuid", deviceid);
            ext.put("agent_id", agentId);
            ext.put("site_id", siteId);
            ext.put("platflag", eltatorFlag);
            Log.i("eltator", "loginresult is " + ext.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ext.toString();
    }

    /**
     * 登录接口
     */
    public void startAutoLogin(Context context, final String account, final String password, String phpSessid, final boolean isInput) {
        try {
            // Sets the shared UDID before the request is built.
            init(context);
            // Example: a 32-character pwd is sent with type "2"; a password of any other length is
            // sent with type "1".
            int loginType = 1;
            if (password.length() == 32) {
                loginType = 2;
            }
            TwHttpUtils.getInstance()
                    .postBASE_URL()
                    .addDo("login")
                    .addParams("uname", account)
                    .addParams("pwd", password)
                    .addParams("phpsessid", phpSessid)
                    .addParams("type", loginType + "")
                    .build()
                    .execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                        @Override
                        protected void onNext(LoginReturn results) {
                            // Stored before startFloatViewService runs, because that method reads
                            // this field.
                            TwBaseInfo.gTwLoginReturn = results;

                            // Only for typed-in credentials: the quick-register dialog opens with
                            // the account and password under its tags, then login is finished.
                            // With isInput false, the response is only stored.
                            if (isInput) {
                                TwRegisterQuickDialog twRegisterQuickDialog = new TwRegisterQuickDialog();
                                // Uses the global TwBaseInfo.gContext cast to Activity, not the
                                // context argument, so gContext must hold an Activity here.
                                twRegisterQuickDialog.setActivity((Activity) TwBaseInfo.gContext);
                                Bundle bundle = new Bundle();
                                bundle.putString(TwRegisterQuickDialog.ACCOUNTTAG, account);
                                bundle.putString(TwRegisterQuickDialog.PSDTAG, password);
                                twRegisterQuickDialog.setArguments(bundle);
                                twRegisterQuickDialog.show(((Activity) TwBaseInfo.gContext).getFragmentManager(), "SignDialog");
                                // "savepsd" defaults to true when it was never stored.
                                startFloatViewService((Activity) TwBaseInfo.gContext, account, password, (boolean) SPUtils.get(TwBaseInfo.gContext, "savepsd", true));
                            }

                        }

                        @Override
                        protected void onError(int ret, String msg) {
                            // On failure, the loading dialog closes and the server message is
                            // shown as a toast; no login state is changed.
                            TwLoadingDialog.cancelDialogForLoading();
                            ToastUtils.toastShow(TwBaseInfo.gContext, msg);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    // 打开登录界面
    public void login(Activity activity, boolean isControlCenter, String account) {
        // Hides the floating views before either login path runs.
        TwFloatViewManager.getInstance().onDestroyFloatView();
        TwDeeplinkFloat.getInstance().hideLinkFloat();
        // Auto-login requires the "isautologin" flag (default true) and non-empty saved account
        // and password; otherwise the login dialog is shown.
        if ((boolean) SPUtils.get(activity, "isautologin", true) && !TextUtils.isEmpty(TwUtils.getStringKeyForValue(activity, "eltator_account")) && !TextUtils.isEmpty(TwUtils.getStringKeyForValue(activity, "eltator_password"))) {
            initAutoLogin(activity);
        } else {
            FragmentManager manager = activity.getFragmentManager();
            if (loginDialog == null) {
                loginDialog = new TwLoginDialog();
            }
            // Adds the fragment under tag "logindialog" only if it is not already added, visible
            // or being removed; otherwise it is just shown, so the same instance is never added
            // twice. commitAllowingStateLoss lets this run after state is saved.
            if (!loginDialog.isAdded() && !loginDialog.isVisible() && !loginDialog.isRemoving()) {
                manager.beginTransaction().add(loginDialog, "logindialog").commitAllowingStateLoss();
            } else {
                manager.beginTransaction().show(loginDialog).commitAllowingStateLoss();
            }
        }
    }

    private void initAutoLogin(final Activity activity) {
        // The popup chooses the path: timeOutLogin posts the saved credentials, while swiAccount
        // opens the login dialog instead.
        TwSwiAccountLoadingPop twSwiAccountLoadingPop = new TwSwiAccountLoadingPop(activity);
        twSwiAccountLoadingPop.setTwSwiAccountCallBack(new TwSwiAccountCallBack() {
            @Override
            public void timeOutLogin() {
                final String uname = TwUtils.getStringKeyForValue(activity, "eltator_account");
                final String psd = TwUtils.getStringKeyForValue(activity, "eltator_password");
                // Same type rule as startAutoLogin, but no phpsessid is sent and init is not
                // called.
                int loginType = 1;
                if (psd.length() == 32) {
                    loginType = 2;
                }
                TwHttpUtils.getInstance()
                        .postBASE_URL()
                        .addDo("login")
                        .addParams("uname", uname)
                        .addParams("pwd", psd)
                        .addParams("type", loginType + "")
                        .build()
                        .execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                            @Override
                            protected void onNext(LoginReturn results) {
                                TwBaseInfo.gTwLoginReturn = results;
                                // After success, the credentials are recorded with saving forced
                                // on, authentication is checked and "islogout" is cleared.
                                TwLoginControl.getInstance().startFloatViewService(activity, uname, psd, true);
                                TwAuthenticationNoticeDialog.checkAuthenticationAfterLogin(activity);
                                SPUtils.put(activity, "islogout", false);
                            }

                            @Override
                            protected void onError(int ret, String msg) {
                                TwLoadingDialog.cancelDialogForLoading();
                                ToastUtils.toastShow(activity, msg);
                            }
                        });
            }

            @Override
            public void swiAccount() {
                TwFloatViewManager.getInstance().onDestroyFloatView();
                FragmentManager manager = activity.getFragmentManager();
                if (loginDialog == null) {
                    loginDialog = new TwLoginDialog();
                }
                if (!loginDialog.isAdded() && !loginDialog.isVisible() && !loginDialog.isRemoving()) {
                    manager.beginTransaction().add(loginDialog, "logindialog").commitAllowingStateLoss();
                } else {
                    manager.beginTransaction().show(loginDialog).commitAllowingStateLoss();
                }
            }
        });
        twSwiAccountLoadingPop.showPop();
    }

    /**
     * Returns the value from uploadGameInfo, or -1 when it throws; the exception is logged.
     */
    public int startUploadInfo(String uname, String serverId) {
        int result = -1;
        try {
            result = mLoginService.uploadGameInfo(uname, TwBaseInfo.gAppId, serverId);
        } catch (Exception e) {
            Log.i(TAG, "bindPhoneCode exception:" + e.toString());
            e.printStackTrace();
        }
        Log.i("activity", "UploadInfo:" + result);
        return result;
    }

    public void init(Context context) {
        // Stores the device parameters as the shared UDID that requests use.
        TwApplicationContext.shareContext().UDID = Util.getDeviceParams(context);
    }
}
