/*
 * Forwards pay requests to the channel plugin. init only fetches the factory's cached plugin, the
 * same one EltatorUser initialises, without calling plugin init again. A pay call made before
 * init, or with no plugin, does nothing.
 */
package com.eltator.game.sdk.plugin;

import com.eltator.game.sdk.TWPayParams;
import com.eltator.game.sdk.TWPluginFactory;

/**
 * 渠道支付，转交渠道插件(与EltatorUser同一个插件，插件在EltatorUser.init中初始化)
 */
public class EltatorPay {

    private static EltatorPay instance;
    private TWChannelPlugin plugin;

    public static EltatorPay getInstance() {
        if (instance == null) {
            instance = new EltatorPay();
        }
        return instance;
    }

    public void init() {
        plugin = TWPluginFactory.getInstance().getPlugin();
    }

    public void pay(TWPayParams params) {
        if (plugin != null) {
            plugin.pay(params);
        }
    }
}
