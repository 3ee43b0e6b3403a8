/*
 * Singleton that fetches the channel plugin once in init, runs its init, and then forwards login,
 * logout and exit to it.
 */
package com.eltator.game.sdk.plugin;

import com.eltator.game.sdk.TWPluginFactory;

/**
 * 渠道用户功能，转交渠道插件；没有插件时什么都不做
 */
public class EltatorUser {

    private static EltatorUser instance;
    private TWChannelPlugin plugin;

    public static EltatorUser getInstance() {
        if (instance == null) {
            instance = new EltatorUser();
        }
        return instance;
    }

    public void init() {
        plugin = TWPluginFactory.getInstance().getPlugin();
        if (plugin != null) {
            plugin.init();
        }
    }

    public void login() {
        if (plugin != null) {
            plugin.login();
        }
    }

    public void logout() {
        if (plugin != null) {
            plugin.logout();
        }
    }

    public void exit() {
        if (plugin != null) {
            plugin.exit();
        }
    }

    /**
     * False when no plugin is loaded, so callers can check for a feature without a null test.
     */
    public boolean isSupport(String method) {
        return plugin != null && plugin.isSupport(method);
    }
}
