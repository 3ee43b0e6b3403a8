/*
 * Serves static game files to both WebView variants from a disk cache under the app cache
 * directory. init must run first to set the cache folder; until then getCacheStream returns null
 * and every request goes to the network. A GET request whose URL has a scheme starting with http
 * and a known file extension is looked up by the MD5 of its full URL. If absent, it is downloaded
 * once through a temp file and then read from disk. getMimeType supplies the content type for the
 * response.
 */
package com.eltator.mobile.webview;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.eltator.gamesdk.net.utilss.MD5;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * H5游戏静态文件的磁盘缓存, 两种缓存WebView共用
 */
public class WebViewCacheUtils {

    /**
     * Maps a lowercase file extension to the MIME type reported to the WebView; only these
     * extensions are cached.
     */
    private static final Map<String, String> MIME_TYPES = new HashMap<>();
    private static File sCacheDir;

    static {
        String[] types = {"js", "application/javascript", "css", "text/css", "json", "application/json",
                "png", "image/png", "jpg", "image/jpeg", "jpeg", "image/jpeg", "gif", "image/gif",
                "webp", "image/webp", "svg", "image/svg+xml", "mp3", "audio/mpeg", "ogg", "audio/ogg",
                "wav", "audio/wav", "m4a", "audio/mp4", "ttf", "font/ttf", "woff", "font/woff",
                "atlas", "text/plain", "bin", "application/octet-stream"};
        // The array alternates extension and type, so it must have an even length.
        for (int i = 0; i < types.length; i += 2) {
            MIME_TYPES.put(types[i], types[i + 1]);
        }
    }

    public static void init(Context context) {
        sCacheDir = new File(context.getCacheDir(), "h5cache");
        sCacheDir.mkdirs();
    }

    /**
     * 游戏静态文件的MIME类型, 不是则返回null
     */
    public static String getMimeType(String url) {
        Uri uri = Uri.parse(url);
        String path = uri.getPath();
        // Schemes such as file or data are never cached.
        if (uri.getScheme() == null || !uri.getScheme().startsWith("http") || path == null) {
            return null;
        }
        // Takes the text after the last dot of the path, without the query, e.g. /game/main.JS?v=2
        // gives js. A path without a dot uses the whole path and normally finds no entry.
        return MIME_TYPES.get(path.substring(path.lastIndexOf('.') + 1).toLowerCase());
    }

    /**
     * GET的游戏文件: 磁盘上有则读磁盘, 没有则下载存盘后读; 其他请求返回null, 由WebView自己加载
     */
    public static InputStream getCacheStream(String method, String url) {
        if (sCacheDir == null || !"GET".equalsIgnoreCase(method) || getMimeType(url) == null) {
            return null;
        }
        // The file name is the MD5 of the full URL including its query, so each distinct URL gets
        // its own cache file.
        File file = new File(sCacheDir, MD5.getMD5String(url));
        try {
            if (!file.exists()) {
                // Downloading into a fresh temp file and then renaming keeps partly written files
                // out of the cache.
                File tmp = File.createTempFile("h5cache", ".tmp", sCacheDir);
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                try {
                    // getInputStream throws an IOException for error statuses, so those responses
                    // reach the catch below and are not stored.
                    try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(tmp)) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                        }
                    }
                    // If the rename fails, the finally block deletes the temp file and opening the
                    // cache file throws, so the caller gets null.
                    tmp.renameTo(file);
                } finally {
                    conn.disconnect();
                    tmp.delete();
                }
                Log.i("eltator", "h5cache saved " + url);
            }
            return new FileInputStream(file);
        } catch (IOException e) {
            Log.i("eltator", "h5cache miss " + url + " " + e);
            return null;
        }
    }
}
