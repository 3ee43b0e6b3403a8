/*
 * Entry point for the game: a lazily created singleton that forwards init, login, exit, activity
 * results and lifecycle events to TwConnectSDK. It also stores the screen orientation in static
 * state shared by the SDK. There is no separate onCreate method here, because initSDK performs
 * both initialisation and the create event. The remaining methods are one-line pass-throughs, so
 * any change to lifecycle handling belongs in TwConnectSDK.
 */
package com.eltator.gamesdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.eltator.game.sdk.TwSDKCallBack;
import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.gamesdk.net.status.TwBaseInfo;

/**
 * 游戏接入API，转交TwConnectSDK
 */
public class TwAPI {

    private static TwAPI instance;

    public static TwAPI getInstance() {
        if (instance == null) {
            instance = new TwAPI();
        }
        return instance;
    }

    public void setScreenOrientation(int orientation) {
        // Writes a static field that the whole process shares. The value is not checked here.
        TwBaseInfo.screenOrientation = orientation;
    }

    public void initSDK(Activity activity, Bundle savedInstanceState, TwSDKCallBack callBack) {
        // Initialisation with the callback runs first, and then the create event follows with the
        // same saved state. This keeps a single call covering both.
        TwConnectSDK.getInstance().initSDK(activity, savedInstanceState, callBack);
        TwConnectSDK.getInstance().onCreate(savedInstanceState);
    }

    public void login(Activity activity) {
        TwConnectSDK.getInstance().sdkLogin(activity);
    }

    public void exit(Activity activity) {
        TwConnectSDK.getInstance().sdkExit(activity);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        TwConnectSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void onStart() {
        TwConnectSDK.getInstance().onStart();
    }

    public void onPause() {
        TwConnectSDK.getInstance().onPause();
    }

    public void onResume() {
        TwConnectSDK.getInstance().onResume();
    }

    public void onNewIntent(Intent intent) {
        TwConnectSDK.getInstance().onNewIntent(intent);
    }

    public void onStop() {
        TwConnectSDK.getInstance().onStop();
    }

    public void onDestroy() {
        TwConnectSDK.getInstance().onDestroy();
    }

    public void onRestart() {
        TwConnectSDK.getInstance().onRestart();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        TwConnectSDK.getInstance().onConfigurationChanged(newConfig);
    }

    public void onSaveInstanceState(Bundle outState) {
        TwConnectSDK.getInstance().onSaveInstanceState(outState);
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        TwConnectSDK.getInstance().onWindowFocusChanged(hasFocus);
    }
}
