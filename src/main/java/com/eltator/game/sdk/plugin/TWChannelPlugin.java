/*
 * Contract for a channel plugin class. The factory creates it by reflection through newInstance,
 * so the class needs an accessible no-argument constructor.
 */
package com.eltator.game.sdk.plugin;

import com.eltator.game.sdk.TWPayParams;

/**
 * 第三方渠道插件，类名配置在 assets/eltator_plugin_config.xml；
 * 结果通过 TWSDK.getInstance().onResult / onLoginResult 返回
 */
public interface TWChannelPlugin {

    void init();

    void login();

    void logout();

    void exit();

    boolean isSupport(String method);

    void pay(TWPayParams params);
}
