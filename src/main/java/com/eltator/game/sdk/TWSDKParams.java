/*
 * Read-only view over the developer config properties. Values are trimmed when read.
 */
package com.eltator.game.sdk;

import java.util.Properties;

/**
 * 研发配置参数(assets/eltator_developer_config.properties)
 */
public class TWSDKParams {

    private Properties configs;

    public TWSDKParams(Properties configs) {
        this.configs = configs;
    }

    public boolean contains(String key) {
        return configs.containsKey(key);
    }

    public String getString(String key) {
        String value = configs.getProperty(key);
        return value == null ? null : value.trim();
    }

    /**
     * Missing or non-numeric values give 0. For example, " 42 " parses to 42 after trimming. A
     * missing key passes null to parseInt, which throws NumberFormatException and is caught here.
     */
    public int getInt(String key) {
        try {
            return Integer.parseInt(getString(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
