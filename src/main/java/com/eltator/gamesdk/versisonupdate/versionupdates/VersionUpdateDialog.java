/*
 * Shows an update prompt built from fragment arguments: tip text, version name, download URL and
 * update type. The confirm button opens the package installer when the package is already in
 * TwDownload under the URL's last path segment, which is where TwDownLoadService saves it;
 * otherwise it starts that service with the URL. Type "3" makes the dialog non-cancelable, hides
 * the later button and keeps the dialog open after the download starts.
 */
package com.eltator.gamesdk.versisonupdate.versionupdates;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.eltator.gamesdk.dialog.BaseDialogFragment;
import com.eltator.gamesdk.utils.TwUtils;
import com.eltator.gamesdk.versisonupdate.service.TwDownLoadService;

import java.io.File;

/**
 * 版本更新提示：UpdateType 3 为强制更新，不能稍后
 */
public class VersionUpdateDialog extends BaseDialogFragment {

    @Override
    public String getLayoutId() {
        return "eltator_dialog_versionupdate";
    }

    @Override
    public void initView(View view) {
        // Arguments must be set before the view is built; the keys read are downloadPath,
        // UpdateType, UpdateTip and versionName.
        Bundle bundle = getArguments();
        final String downloadPath = bundle.getString("downloadPath", "");
        final boolean isForce = "3".equals(bundle.getString("UpdateType"));
        ((TextView) view.findViewById(TwUtils.addRInfo(mContext, "id", "tw_update_tip"))).setText(bundle.getString("UpdateTip"));
        ((TextView) view.findViewById(TwUtils.addRInfo(mContext, "id", "tw_update_version")))
                .setText(mContext.getString(TwUtils.addRInfo(mContext, "string", "eltator_update_version"), bundle.getString("versionName")));
        View later = view.findViewById(TwUtils.addRInfo(mContext, "id", "tw_update_later"));
        // A forced update also blocks dismissal by back press or an outside tap.
        setCancelable(!isForce);
        if (isForce) {
            later.setVisibility(View.GONE);
        } else {
            later.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        view.findViewById(TwUtils.addRInfo(mContext, "id", "tw_update_confirm")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name must match what TwDownLoadService.download derives from the URL (the
                // text after the last slash), or a finished download would never be found.
                File apk = new File(Environment.getExternalStoragePublicDirectory("/TwDownload/"),
                        downloadPath.substring(downloadPath.lastIndexOf("/") + 1));
                // isFile stays false until the service renames its temporary file, so a tap during
                // a download starts the service again.
                if (apk.isFile()) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, TwDownLoadService.class);
                    intent.putExtra("downloadTaskId", downloadPath);
                    mContext.startService(intent);
                    // For a forced update the dialog stays up, so the player can tap again to
                    // install once the file is present.
                    if (!isForce) {
                        dismiss();
                    }
                }
            }
        });
    }
}
