/*
 * Asks the server after login whether an update exists and, depending on the returned update type,
 * either shows an update dialog right away or starts a background download first. One lazily
 * created instance keeps the last activity passed to checkVersion, and the download and dialog
 * steps use it as their context, so checkVersion must run before them. When a file with the
 * download's name already sits in the download folder, the download path also switches to the
 * dialog.
 */
package com.eltator.mobile.versionupdates;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;

import com.eltator.gamesdk.base.CommonFunctionUtils;
import com.eltator.gamesdk.net.http.Callback;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.status.TwBaseInfo;
import com.eltator.mobile.bean.VersionUpdateBean;
import com.eltator.mobile.service.TwDownLoadService;

import java.io.File;

public class VersionUpdateManager {

    /**
     * Created on the first getDefault() call and reused afterwards.
     */
    private static VersionUpdateManager defaultInstance;
    /**
     * Overwritten by every checkVersion call; startDownLoad and showUpdateView read it.
     */
    private Activity context;
    private File targetApkFile;

    public static VersionUpdateManager getDefault() {
        if (defaultInstance == null) {
            synchronized (VersionUpdateManager.class) {
                if (defaultInstance == null) {
                    defaultInstance = new VersionUpdateManager();
                }
            }
        }
        return defaultInstance;
    }

    /**
     * 场景描述: 进入应用检测版本更新
     */
    public void checkVersion(Activity context) {
        this.context = context;
        TwHttpUtils.getInstance()
                .postBASE_URL()
                .addDo("update")
                .addParams("version", String.valueOf(CommonFunctionUtils.getVersionCode(context)))
                .addParams("kdVersion", TwBaseInfo.gVersion)
                .build()
                .execute(new Callback<VersionUpdateBean>(VersionUpdateBean.class) {
                    @Override
                    protected void onNext(VersionUpdateBean versionUpdateBean) {

                        // Acts only when is_qg is 1 and a config is present: types 2 and 3 go
                        // straight to the dialog, type 1 downloads first, and any other type does
                        // nothing.
                        if (versionUpdateBean.getIs_qg() == 1 && versionUpdateBean.getQg_config() != null) {
                            if (versionUpdateBean.getQg_config().getUpdateType().equals("2") || versionUpdateBean.getQg_config().getUpdateType().equals("3")) {
                                showUpdateView(versionUpdateBean.getQg_config());

                            } else if (versionUpdateBean.getQg_config().getUpdateType().equals("1")) {
                                startDownLoad(versionUpdateBean.getQg_config());
                            }
                        }
                    }

                    // Errors are ignored, so the game carries on with no update prompt.
                    @Override
                    protected void onError(int code, String message) {

                    }
                });
    }


    /**
     * 启动下载，并校验下载目录里是否已有这个文件，有则直接变成强更
     */
    private void startDownLoad(VersionUpdateBean.QgConfigBean versionUpdateBean) {
        // The service is started before the local folder check, so it runs even when the file is
        // already present.
        Intent downloadServiceIntent = new Intent(context, TwDownLoadService.class);
        downloadServiceIntent.putExtra("downloadTaskId", versionUpdateBean.getDownloadPath());
        downloadServiceIntent.putExtra("downloadTaskType", versionUpdateBean.getUpdateType());
        context.startService(downloadServiceIntent);
        if (!TextUtils.isEmpty(versionUpdateBean.getDownloadPath())) {
            String apkName = null;
            try {
                // The name is the text after the last slash, e.g. "/files/game.apk" gives
                // "game.apk"; with no slash, lastIndexOf returns -1 and the whole path is kept.
                apkName = versionUpdateBean.getDownloadPath().substring(versionUpdateBean.getDownloadPath().lastIndexOf("/") + 1, versionUpdateBean.getDownloadPath().length());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(apkName)) {
                // Looks in the public TwDownload folder, creating it if absent, and compares each
                // entry's name with apkName exactly.
                targetApkFile = Environment.getExternalStoragePublicDirectory("/TwDownload/");
                if (targetApkFile != null) {
                    if (!targetApkFile.exists()) {
                        targetApkFile.mkdirs();
                    }
                    File[] file = targetApkFile.listFiles();
                    if(file != null){
                        for (int i = 0; i < file.length; i++) {
                            String name = file[i].getName();
                            if (apkName.equals(name)) {
                                // A match rewrites the type to 2 so the dialog gets the same
                                // arguments as a server-sent type 2, and the loop stops at the
                                // first match.
                                versionUpdateBean.setUpdateType("2");
                                showUpdateView(versionUpdateBean);
                                break;
                            }
                        }
                    }
                }
            }
        }
    }


    private void showUpdateView(VersionUpdateBean.QgConfigBean qgConfigBean) {
        VersionUpdateDialog versionUpdateDialog = new VersionUpdateDialog();
        Bundle bundle = new Bundle();
        bundle.putString("UpdateTip", qgConfigBean.getUpdateTip());
        bundle.putString("downloadPath", qgConfigBean.getDownloadPath());
        bundle.putString("versionName", qgConfigBean.getSdkVersionName());
        bundle.putString("UpdateType", qgConfigBean.getUpdateType());
        versionUpdateDialog.setArguments(bundle);
        // The dialog is added only while the activity is alive; commitAllowingStateLoss lets the
        // add go through even after its state was saved.
        if (context.isFinishing() || context.isDestroyed()) {
            return;
        }
        context.getFragmentManager().beginTransaction().add(versionUpdateDialog, "versionUpdateDialog").commitAllowingStateLoss();
    }


}
