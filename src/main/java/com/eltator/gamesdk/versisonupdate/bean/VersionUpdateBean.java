/*
 * Holds the parsed reply of the version check. It says whether an update exists and, in
 * QgConfigBean, how the update is offered, the URL the package is downloaded from, the tip text
 * and the version name.
 */
package com.eltator.gamesdk.versisonupdate.bean;

import com.eltator.gamesdk.net.model.BaseData;

/**
 * 版本更新检测返回
 */
public class VersionUpdateBean extends BaseData {
    /**
     * Only the value 1 marks a new version; any other value means none.
     */
    private int is_qg;// 1:有新版本
    private QgConfigBean qg_config;

    public int getIs_qg() {
        return is_qg;
    }

    public QgConfigBean getQg_config() {
        return qg_config;
    }

    public static class QgConfigBean {
        /**
         * Kept as a string, so code must compare it with string values such as "3".
         */
        private String updateType;// 1:后台下载，2:提示更新，3:强制更新
        private String downloadPath;
        private String updateTip;
        private String sdkVersionName;

        public String getUpdateType() {
            return updateType;
        }

        public void setUpdateType(String updateType) {
            this.updateType = updateType;
        }

        public String getDownloadPath() {
            return downloadPath;
        }

        public String getUpdateTip() {
            return updateTip;
        }

        public String getSdkVersionName() {
            return sdkVersionName;
        }
    }
}
