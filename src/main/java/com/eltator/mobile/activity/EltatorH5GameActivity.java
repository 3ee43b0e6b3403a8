/*
 * Hosts the H5 game in a web view chosen at startup (X5 or the platform one), with a ready page
 * laid over it until the page finishes loading. onCreate builds the layout and, once permissions
 * are settled either there or in onRequestPermissionsResult, initSDK registers one callback
 * object. That callback chains init to login, a successful login to loading the game URL plus a
 * version check, and logout back to a blank page and a fresh login. mWebView and mReadyPage are
 * shared by these callbacks and the lifecycle methods, and nearly every lifecycle event is also
 * forwarded to the TwAPI singleton.
 */
package com.eltator.mobile.activity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.eltator.game.sdk.TWConfig;
import com.eltator.game.sdk.TWSDK;
import com.eltator.game.sdk.TwSDKCallBack;
import com.eltator.game.sdk.verify.TwUser;
import com.eltator.gamesdk.TwAPI;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.h5.ddmy.R;
import com.eltator.logreport.LogReportUtils;
import com.eltator.mobile.handler.PermissionHandler;
import com.eltator.mobile.handler.WebviewSelectHandler;
import com.eltator.mobile.util.ScreenUtil;
import com.eltator.mobile.versionupdates.VersionUpdateManager;
import com.eltator.mobile.webview.Util;
import com.eltator.mobile.webview.X5webview.H5X5CacheWebview;
import com.eltator.mobile.webview.androidwebview.H5CacheWebview;
import com.eltator.mobile.webview.inter.IWebview;
import com.eltator.mobile.webview.inter.WebViewLoadProcess;

public class EltatorH5GameActivity extends EltatorH5BaseActivity {


    /**
     * Assigned only by setContentView(), so it is null until onCreate has called that; its
     * concrete class depends on which web view was selected.
     */
    private IWebview mWebView;
    /**
     * Kept so initSDK can receive the same bundle when init is deferred until the permission
     * result arrives.
     */
    private Bundle mSavedInstanceState;
    /**
     * Placeholder covering the game until the web view reports a finished load, shown again after
     * logout; tapping it retries login.
     */
    private RelativeLayout mReadyPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Stored so a later initSDK call from onRequestPermissionsResult can use the original
        // saved state.
        mSavedInstanceState = savedInstanceState;
        super.onCreate(savedInstanceState);
        // Locks to portrait unless ScreenUtil reports that rotation is allowed;
        // onConfigurationChanged handles backgrounds when rotation happens.
        if (!ScreenUtil.isScreenChangeOpen(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        TWConfig.setAppInfo(this);

        // Must run before mWebView.setCallback below, because this call is what assigns mWebView.
        setContentView();
        mReadyPage = (RelativeLayout) findViewById(R.id.tw_homepage_readypage);
        mReadyPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login starts only when there is no user or the last login did not succeed, so a
                // tap after a successful login does not reopen it.
                if (TWSDK.getInstance().getUser() == null || !TWSDK.getInstance().getUser().isSuc()) {
                    TwAPI.getInstance().login(EltatorH5GameActivity.this);
                }
            }
        });
        // On a finished load the game view is revealed and the placeholder hidden; the logout
        // branch reverses this by showing the placeholder again.
        mWebView.setCallback(new WebViewLoadProcess() {
            @Override
            public void onLoadFinish() {
                Log.i("eltator", "onLoadedFinish");
                mWebView.setVisibility(View.VISIBLE);
                mReadyPage.setVisibility(View.GONE);
            }
        });
        LogReportUtils.getDefault().initLogReport(this, savedInstanceState);
        // When permissions still have to be requested, init is skipped here and runs from
        // onRequestPermissionsResult instead.
        if (!PermissionHandler.isNeedrequestPermissons(this)) {
            initSDK(savedInstanceState);
        }
    }


    /**
     * Fixes the SDK to portrait and starts init; every later step of the session runs from the
     * callback methods below as the SDK reports each result.
     */
    private void initSDK(Bundle savedInstanceState) {
        TwAPI.getInstance().setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        TwAPI.getInstance().initSDK(this, savedInstanceState, new TwSDKCallBack() {
            @Override
            public void onInitResult(int code) {
                // Login is started whatever the init code is.
                TwAPI.getInstance().login(EltatorH5GameActivity.this);
            }

            @Override
            public void onLoginResult(TwUser user, boolean success) {
                if (success) {
                    // The game URL is built from the logged-in user, and the version check runs
                    // only after a successful login.
                    String loadUrl = Util.getUrl(user);
                    mWebView.loadwebUrl(loadUrl);
                    //版本更新
                    VersionUpdateManager.getDefault().checkVersion(EltatorH5GameActivity.this);
                } else {
                    // On failure the ready page stays visible, so its click handler is the way to
                    // try login again.
                    Toast.makeText(EltatorH5GameActivity.this, "登录失败，请点击再次登陆",Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onLogoutResult(int state) {
                // For this state the game page is blanked, the placeholder shown until the next
                // load finishes, and login restarted; other states change nothing.
                if (state == 8) {// 注销账号回调
                    mWebView.loadBlank();
                    mReadyPage.setVisibility(View.VISIBLE);
                    TwAPI.getInstance().login(EltatorH5GameActivity.this);
                }
            }

            @Override
            public void onPayResult(int stateCode) {
                // Only codes 10, 33 and 11 show a toast; any other code is ignored.
                switch (stateCode) {
                    case 10: // 支付成功
                        ToastUtils.toastShow(EltatorH5GameActivity.this, "支付成功");
                        break;
                    case 33: // 支付取消
                        ToastUtils.toastShow(EltatorH5GameActivity.this, "支付取消");
                        break;
                    case 11: // 支付失败
                        ToastUtils.toastShow(EltatorH5GameActivity.this, "支付失败");
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onExitResult(boolean value) {
                // The dialog is shown whatever value is passed in; the positive button only closes
                // it.
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(EltatorH5GameActivity.this);
                alertDialog.setTitle("退出游戏?");
                alertDialog.setCancelable(true);
                alertDialog.setPositiveButton("继续游戏",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                alertDialog.setNeutralButton("退出游戏", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int whichButton) {
                        // System.exit(0) after finish() ends the whole process rather than only
                        // this activity.
                        finish();
                        System.exit(0);
                    }
                });
                alertDialog.show();
            }
        });
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1 is handled: a grant proceeds to initSDK with the bundle stored in
        // onCreate, and a refusal closes the activity after a toast.
        switch (requestCode) {
            case 1:
                if(PermissionHandler.isPermissionResultByGranted(this)){
                    initSDK(mSavedInstanceState);
                }else {
                    Toast.makeText(this, "请前往设置权限界面批准权限再重启游戏",Toast.LENGTH_SHORT).show();
                    finish();
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is consumed and handed to the SDK exit flow, whose onExitResult shows the confirm
        // dialog, so the activity is not finished here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            TwAPI.getInstance().exit(EltatorH5GameActivity.this);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, then the SDK exit flow is started as well.
        super.onBackPressed();
        TwAPI.getInstance().exit(EltatorH5GameActivity.this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        TwAPI.getInstance().onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        TwAPI.getInstance().onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        TwAPI.getInstance().onResume();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        TwAPI.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onStop() {
        super.onStop();
        TwAPI.getInstance().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The web view is torn down before the SDK's own onDestroy.
        mWebView.onDestroy();
        TwAPI.getInstance().onDestroy();

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        TwAPI.getInstance().onRestart();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Orientation is read from the current resources rather than from newConfig; each
        // orientation sets its own background on both views, and any other value leaves them
        // unchanged.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mReadyPage.setBackgroundResource(R.drawable.h5background_land);
            mWebView.setBackgroundResource(R.drawable.h5background_land);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            mReadyPage.setBackgroundResource(R.drawable.h5background);
            mWebView.setBackgroundResource(R.drawable.h5background);
        }
        TwAPI.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        TwAPI.getInstance().onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        TwAPI.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        TwAPI.getInstance().onWindowFocusChanged(hasFocus);
    }


    private void setContentView(){
        // Layout and web view class are chosen together, so each layout must hold tw_game_webview
        // of the matching type for the cast to succeed.
        if(WebviewSelectHandler.isX5andCacheWebview(this)){
            setContentView(R.layout.game_x5_cache);
            mWebView = (H5X5CacheWebview) findViewById(R.id.tw_game_webview);
        }else {
            setContentView(R.layout.game_cache);
            mWebView = (H5CacheWebview) findViewById(R.id.tw_game_webview);
        }
    }
}
