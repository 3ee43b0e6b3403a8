/*
 * Asks the server whether the host app needs an update and reacts by showing an update dialog or
 * starting a background APK download. checkVersion stores the Activity that later steps use and
 * sends the request. Its callback picks a path by update type: types 2 and 3 go straight to the
 * dialog. Type 1 starts the download service and shows the dialog only if a file with the APK's
 * name is already in the download folder.
 */
package com.eltator.gamesdk.versisonupdate.versionupdates;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;

import com.eltator.gamesdk.base.CommonFunctionUtils;
import com.eltator.gamesdk.net.http.Callback;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.status.TwBaseInfo;
import com.eltator.gamesdk.versisonupdate.bean.VersionUpdateBean;
import com.eltator.gamesdk.versisonupdate.service.TwDownLoadService;

import java.io.File;

public class VersionUpdateManager {
    /**
     * Created lazily by getDefault; the single instance keeps the last Activity given to
     * checkVersion, so startDownLoad and showUpdateView must run after it.
     */
    private static VersionUpdateManager defaultInstance;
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

    public void checkVersion(final Activity context){
           this.context=context;
        // The request carries action update, the app's version code and the SDK version string;
        // failures reach onError, which ignores them.
        TwHttpUtils.getInstance().postBASE_URL().addDo("update")
                .addParams("version",String.valueOf(CommonFunctionUtils.getVersionCode(context)))
                .addParams("kdVersion",TwBaseInfo.gVersion)
                .build().execute(new Callback<VersionUpdateBean>(VersionUpdateBean.class) {
            @Override
            protected void onError(int ret, String msg) {

            }

            @Override
            protected void onNext(final VersionUpdateBean versionUpdateBean) {
                // Nothing happens unless is_qg is 1 and a config is present; any update type other
                // than 1, 2 or 3 is also ignored.
                if(versionUpdateBean.getIs_qg()== 1&&versionUpdateBean.getQg_config()!=null){
                    if(versionUpdateBean.getQg_config().getUpdateType().equals("2")||versionUpdateBean.getQg_config().getUpdateType().equals("3")){
                        showUpdateView(versionUpdateBean.getQg_config());
                    }else if(versionUpdateBean.getQg_config().getUpdateType().equals("1")){
                        startDownLoad(versionUpdateBean.getQg_config());
                    }
                }
            }
        });
    }

    private void startDownLoad(final VersionUpdateBean.QgConfigBean versionUpdateBean){
        // The service is started before the local file check, so a download is requested even when
        // a file of that name is already present.
        Intent intent = new Intent(context, TwDownLoadService.class);
        intent.putExtra("downloadTaskId",versionUpdateBean.getDownloadPath());
        intent.putExtra("downloadTaskType",versionUpdateBean.getUpdateType());
        context.startService(intent);
        String updateName=null;
        if(!TextUtils.isEmpty(versionUpdateBean.getDownloadPath())){
            try{
                updateName=versionUpdateBean.getDownloadPath().substring(versionUpdateBean.getDownloadPath().lastIndexOf("/") + 1,versionUpdateBean.getDownloadPath().length());
            }catch (Exception e){
               e.printStackTrace();
            }
            if(!TextUtils.isEmpty(updateName)){
                targetApkFile = Environment.getExternalStoragePublicDirectory("/TwDownload/");
                if(targetApkFile!=null){
                    if (!targetApkFile.exists()) {
                        targetApkFile.mkdirs();
                    }
                    // listFiles returns null if the path is not a readable directory, which skips
                    // the loop.
                    File[]  file= targetApkFile.listFiles();
                    if(file!=null){
                        for (int i = 0; i < file.length; i++) {
                            String name= file[i].getName();
                            if(updateName.equals(name)){
                                //提示安装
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

    private void showUpdateView(VersionUpdateBean.QgConfigBean versionUpdateBean) {
        VersionUpdateDialog versionUpdateDialog=new VersionUpdateDialog();
        Bundle bundle=new Bundle();
        bundle.putString("UpdateTip", versionUpdateBean.getUpdateTip());
        bundle.putString("downloadPath",versionUpdateBean.getDownloadPath());
        bundle.putString("versionName",versionUpdateBean.getSdkVersionName());
        bundle.putString("UpdateType",versionUpdateBean.getUpdateType());
        versionUpdateDialog.setArguments(bundle);
        // Skips when the Activity is finishing or destroyed; commitAllowingStateLoss lets the
        // dialog be added even after state was saved, at the risk of losing it on restore.
        if(context.isFinishing()||context.isDestroyed()){
            return;
        }
        context.getFragmentManager().beginTransaction().add(versionUpdateDialog,"versionUpdateDialog").commitAllowingStateLoss();
    }
}
