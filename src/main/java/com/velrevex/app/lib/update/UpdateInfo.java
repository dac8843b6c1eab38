/*
 * Plain data holder describing the latest release: version number and name, download URL and size,
 * numbered release notes, whether the update is forced, and how long to wait before prompting
 * again. It has no logic; each field has a getter and a setter, and an unset field keeps its Java
 * default of 0, false or null.
 */
package com.velrevex.app.lib.update;

import java.util.Map;

/**
 * 最新版本信息（getLatestAppVersion的返回）
 */
public class UpdateInfo {

    /**
     * Numeric build number, separate from the display string in versionName.
     */
    private int versionCode;
    private String versionName;
    /** 安装包下载地址 */
    private String apkUrl;
    /** 安装包大小，单位字节 */
    private long apkSize;
    /** 更新说明，key为从0开始的序号 */
    private Map<String, String> updateTips;
    /** 是否强制更新 */
    private boolean forceUpdate;
    /** 再次提示的间隔，单位毫秒 */
    private long intervalTime;

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    public long getApkSize() {
        return apkSize;
    }

    public void setApkSize(long apkSize) {
        this.apkSize = apkSize;
    }

    public Map<String, String> getUpdateTips() {
        return updateTips;
    }

    public void setUpdateTips(Map<String, String> updateTips) {
        this.updateTips = updateTips;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public long getIntervalTime() {
        return intervalTime;
    }

    public void setIntervalTime(long intervalTime) {
        this.intervalTime = intervalTime;
    }
}
