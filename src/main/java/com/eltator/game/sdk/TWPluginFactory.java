/*
 * Reads SDK configuration shipped in the APK: channel plugin class names from an XML asset,
 * developer settings from a properties asset, and the manifest meta-data. loadPluginInfo must run
 * before getPlugin, because getPlugin creates the plugin from the name list that loadPluginInfo
 * fills. The created plugin is cached on the singleton until the next load resets it. Each reader
 * logs the error and falls back to an empty or partial result. The one exception is a missing
 * plugin XML, which is thrown to the caller.
 */
package com.eltator.game.sdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.util.Xml;

import com.eltator.game.sdk.plugin.TWChannelPlugin;

import org.xmlpull.v1.XmlPullParser;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class TWPluginFactory {
    private static final String PLUGIN_CONFIG = "eltator_plugin_config.xml";
    private static final String DEVELOPER_CONFIG = "eltator_developer_config.properties";
    private static TWPluginFactory instance;

    /**
     * Trimmed class names in document order. A blank or missing name attribute adds nothing.
     */
    private List<String> pluginNames = new ArrayList<String>();
    private TWChannelPlugin plugin;

    private TWPluginFactory() {
    }

    public static TWPluginFactory getInstance() {
        if (instance == null) {
            instance = new TWPluginFactory();
        }
        return instance;
    }

    /**
     * 读取 assets/eltator_plugin_config.xml 中配置的渠道插件类名
     */
    public void loadPluginInfo(Context context) throws FileNotFoundException {
        // Both are reset, so a reload neither appends to old names nor keeps a plugin built from
        // them.
        pluginNames.clear();
        plugin = null;
        InputStream in = null;
        try {
            in = context.getAssets().open(PLUGIN_CONFIG);
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            // Walks every parser event. Only start tags named plugin count, at any depth. For
            // example, <plugin name=" a.B "/> adds "a.B".
            for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
                if (type == XmlPullParser.START_TAG && "plugin".equals(parser.getName())) {
                    String name = parser.getAttributeValue(null, "name");
                    if (!TWSDKTools.isNullOrEmpty(name)) {
                        pluginNames.add(name.trim());
                    }
                }
            }
        } catch (FileNotFoundException e) {
            // Rethrown so the caller learns the asset is absent. Other errors are only logged, and
            // any names read before the failure are kept.
            throw e;
        } catch (Exception e) {
            Log.e("eltator", "fail to parse " + PLUGIN_CONFIG, e);
        } finally {
            close(in);
        }
    }

    /**
     * 渠道插件：配置中第一个能创建的插件类，没有时返回null
     */
    public TWChannelPlugin getPlugin() {
        // Stops at the first class that loads, instantiates and casts. Once a plugin is cached,
        // later calls return it without trying again. Names that fail are logged and skipped.
        for (int i = 0; plugin == null && i < pluginNames.size(); i++) {
            try {
                plugin = (TWChannelPlugin) Class.forName(pluginNames.get(i)).newInstance();
            } catch (Exception e) {
                Log.w("eltator", "no channel plugin " + pluginNames.get(i) + " : " + e);
            }
        }
        return plugin;
    }

    /**
     * 读取 assets/eltator_developer_config.properties
     */
    public TWSDKParams getSDKParams(Context context) {
        Properties properties = new Properties();
        InputStream in = null;
        try {
            in = context.getAssets().open(DEVELOPER_CONFIG);
            properties.load(in);
        } catch (Exception e) {
            Log.w("eltator", "fail to load " + DEVELOPER_CONFIG);
        } finally {
            close(in);
        }
        // Always returns params. If the file is missing or broken, the Properties may be empty or
        // only partly loaded.
        return new TWSDKParams(properties);
    }

    public Bundle getMetaData(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                return info.metaData;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An empty Bundle when the lookup fails or there is no meta-data, so callers never receive
        // null.
        return new Bundle();
    }

    private void close(InputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
