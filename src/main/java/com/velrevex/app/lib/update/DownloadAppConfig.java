/*
 * Persists update state in the "DownloadAppConfig" store through BaseConfig's cached getters and
 * setters: the next allowed check time in milliseconds (default 0, so the first check is due), the
 * download id (default -1) and the APK's absolute path (default empty).
 */
package com.velrevex.app.lib.update;

import android.content.Context;

import com.velrevex.app.lib.base.BaseConfig;

public class DownloadAppConfig extends BaseConfig {
    public DownloadAppConfig(Context context) {
        super(context, "DownloadAppConfig");
    }

    public void setNetUpDateTime(long time) {
        super.setLongWithCache("UpDateTime", time);
    }

    public void setDownLoadId(long id) {
        super.setLongWithCache("id", id);
    }

    public void setDownLoadPathName(String pathName) {
        super.setStringWithCache("pathName", pathName);
    }

    public Long getNetUpDateTime() {
        return super.getLongWithCache("UpDateTime", 0L);
    }

    public Long getDownLoadId() {
        return super.getLongWithCache("id", -1L);
    }

    public String getDownLoadPathName() {
        return super.getStringWithCache("pathName", "");
    }
}
