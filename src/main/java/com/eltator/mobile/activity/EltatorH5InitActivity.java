/*
 * Startup screen that shows an init layout, prepares the web view cache and pre-initialises the X5
 * engine, then hands off to the game activity through a static method.
 */
package com.eltator.mobile.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.eltator.gamesdk.log.Log;
import com.eltator.h5.ddmy.R;
import com.eltator.mobile.webview.WebViewCacheUtils;
import com.eltator.mobile.webview.X5webview.X5Handler;

public class EltatorH5InitActivity extends EltatorH5BaseActivity {

    /**
     * Lets static callers reach the live instance; it is set in onCreate and cleared in onDestroy.
     */
    static Context mContext;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("eltator","EltatorH5InitActivity oncreate");
        setContentView(R.layout.game_initlayout);
        mContext = this;
        // 初始化WebViewCacheUtils
        WebViewCacheUtils.init(getApplication().getApplicationContext());
        // 预初始化X5引擎
        X5Handler.initQbSdk(getApplication(),this);
    }


    /**
     * Starts the game activity and finishes this one, so it needs mContext to still hold this
     * activity.
     */
    public static void startH5GameActivity(){
        mContext.startActivity(new Intent(mContext, EltatorH5GameActivity.class));
        ((EltatorH5InitActivity)mContext).finish();

    }

    public static void startNativeWebViewGameActivity(){

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mContext = null;
    }
}
