/*
 * Downloads one update package per start request on a background thread into the public TwDownload
 * directory. The file is named after the last path segment of the URL. onStartCommand takes the
 * URL from the downloadTaskId extra, runs download on a new thread, and stops this start when the
 * thread ends, whether or not it succeeded. The package is written to a .tmp file and renamed, so
 * a file with the final name exists only after a complete download.
 */
package com.eltator.gamesdk.versisonupdate.service;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;
import android.text.TextUtils;

import com.eltator.gamesdk.log.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 后台下载新版本安装包到 TwDownload 目录
 */
public class TwDownLoadService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // A null intent or an empty extra ends this start at once, without creating a thread.
        final String url = intent == null ? null : intent.getStringExtra("downloadTaskId");
        if (TextUtils.isEmpty(url)) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    download(url);
                } catch (Exception e) {
                    Log.i("download fail: " + url + " " + e);
                }
                // stopSelf(startId) stops the service only if no later start request has arrived,
                // so concurrent downloads keep it alive.
                stopSelf(startId);
            }
        }).start();
        // Not sticky: if the process is killed, the service is not restarted, so an interrupted
        // download is not resumed.
        return START_NOT_STICKY;
    }

    private void download(String url) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory("/TwDownload/");
        // Example: .../files/game_v2.apk gives game_v2.apk.
        String name = url.substring(url.lastIndexOf("/") + 1);
        File target = new File(dir, name);
        // An existing file with the final name counts as already downloaded, and nothing is
        // fetched.
        if (target.exists()) {
            return;
        }
        dir.mkdirs();
        // 先写临时文件，下完再改名，半截文件不会被当成已下载
        File temp = new File(dir, name + ".tmp");
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Any status other than 200 aborts the download before a temp file is written.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new Exception("http " + conn.getResponseCode());
            }
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(temp);
            try {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            } finally {
                out.close();
                in.close();
            }
            if (!temp.renameTo(target)) {
                throw new Exception("rename fail");
            }
            Log.i("download done: " + target.getAbsolutePath());
        } finally {
            conn.disconnect();
            // After a successful rename the temp file no longer exists; after a failure this
            // removes the partial download.
            temp.delete();
        }
    }
}
