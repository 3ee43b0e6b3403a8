/*
 * Sends activity lifecycle and login events as text messages through SystemService, tagged
 * LogReport, from a lazily created singleton. initLogReport sets the host address through TWConfig
 * before sending its first message. Login errors go through the separate error upload.
 */
package com.eltator.logreport;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.eltator.game.sdk.TWConfig;
import com.eltator.gamesdk.net.model.LoginReturn;
import com.eltator.gamesdk.net.service.SystemService;

/**
 * 生命周期与登录事件上报到日志服务器
 */
public class LogReportUtils {

    private static final String TAG = "LogReport";
    private static LogReportUtils mInstance;

    /**
     * Synchronized so that concurrent first calls still create a single instance.
     */
    public static synchronized LogReportUtils getDefault() {
        if (mInstance == null) {
            mInstance = new LogReportUtils();
        }
        return mInstance;
    }

    private void report(String msg) {
        SystemService.getInstance().upInfoToServerThread(TAG, msg);
    }

    public void initLogReport(Activity activity, Bundle savedInstanceState) {
        TWConfig.setHostAddress(activity); // 日志地址取自配置
        // Names the activity class and adds " restored" when a saved state is passed, e.g.
        // "onCreate MainActivity restored".
        report("onCreate " + activity.getClass().getSimpleName() + (savedInstanceState == null ? "" : " restored"));
    }

    public void onPauseReport() {
        report("onPause");
    }

    public void onResumeReport() {
        report("onResume");
    }

    public void onNewIntentReport(Intent intent) {
        // The intent is appended in its toString form.
        report("onNewIntent " + intent);
    }

    public void onStopReport() {
        report("onStop");
    }

    public void onDestroyReport() {
        report("onDestroy");
    }

    public void onRestartReport() {
        report("onRestart");
    }

    public void onConfigurationChangedReport(Configuration newConfig) {
        report("onConfigurationChanged orientation " + newConfig.orientation);
    }

    public void onSaveInstanceStateReport(Bundle outState) {
        report("onSaveInstanceState");
    }

    public void onLoginReport(LoginReturn loginReturn) {
        // loginReturn must not be null; its uid and uname are written into the message.
        report("onLogin uid " + loginReturn.getUid() + " uname " + loginReturn.getUname());
    }

    public void onLoginErrorReport(String msg, String url, String mParameters) {
        // Uses upErrorToServerThread instead of report, so this is sent as an error rather than an
        // info message.
        SystemService.getInstance().upErrorToServerThread(TAG, "onLoginError " + msg + " url " + url + " mParameters " + mParameters);
    }
}
