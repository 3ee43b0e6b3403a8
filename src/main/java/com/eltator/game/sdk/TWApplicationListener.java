/*
 * Callbacks for a proxy Application covering creation, base context attachment and configuration
 * changes. Each one receives the data of the matching Application event.
 */
package com.eltator.game.sdk;

import android.content.Context;
import android.content.res.Configuration;

/**
 * 代理Application监听(meta-data ELTATOR_APPLICATION_PROXY_NAME / TW_Game_Application)
 */
public interface TWApplicationListener {

    void onTwProxyCreate();

    void onTwProxyAttachBaseContext(Context base);

    void onTwProxyConfigurationChanged(Configuration newConfig);
}
