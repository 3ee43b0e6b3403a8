/*
 * Static helpers for reading a channel tag from an APK entry name and for testing blank strings.
 */
package com.eltator.game.sdk;

import android.content.Context;
import android.text.TextUtils;

import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class TWSDKTools {

    /**
     * 读取APK中 META-INF/<prefix>xxx 文件名里的渠道号，没有时返回""
     */
    public static String getLogicChannel(Context context, String prefix) {
        String start = "META-INF/" + prefix;
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(context.getApplicationInfo().sourceDir);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                // Returns the rest of the first matching entry name, in zip order. For example,
                // prefix "ch_" with entry META-INF/ch_123 gives "123". No match or any error gives
                // "".
                if (name.startsWith(start)) {
                    return name.substring(start.length());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing happens in finally, so the early return inside the loop still releases the
            // zip file.
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return "";
    }

    public static boolean isNullOrEmpty(String str) {
        // True for null, empty or whitespace-only text, such as "  ".
        return TextUtils.isEmpty(str) || str.trim().length() == 0;
    }
}
