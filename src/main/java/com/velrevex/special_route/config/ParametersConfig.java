package com.velrevex.special_route.config;

import android.content.Context;

import com.velrevex.app.lib.base.BaseConfig;
import com.velrevex.special_route.WytApplication;

/**
 * 功能 基本配置文件
 */
public class ParametersConfig extends BaseConfig {

    /**
     * 基本配置文件路径配置name,请用英文表达
     */
    private static final String CONFIG_NAME = "Parameters";

    private static ParametersConfig mInstance = null;

    public static ParametersConfig getInstance() {
        if (mInstance == null) {
            mInstance = new ParametersConfig(WytApplication.appContext);
        }
        return mInstance;
    }

    private ParametersConfig(Context context) {
        this(context, CONFIG_NAME);
    }

    public ParametersConfig(Context context, String sharedPreferencesName) {
        super(context, sharedPreferencesName);
    }

    /**
     * 修改SharedPreferences中的数据。
     *
     * @param name   键
     * @param bValue 值
     */
    public void setBoolean(String name, boolean bValue) {
        super.setBoolean(name, bValue);
    }

    /**
     * 读取SharedPreferences中的数据。
     *
     * @param name        键
     * @param defaultBool 默认的值
     * @return 返回的值
     */
    public boolean getBoolean(String name, boolean defaultBool) {
        return super.getBoolean(name, defaultBool);
    }

    /**
     * 修改SharedPreferences中的数据。
     *
     * @param name     键
     * @param strValue 值
     */
    public void setString(String name, String strValue) {
        super.setString(name, strValue);
    }

    /**
     * 读取SharedPreferences中的数据。
     *
     * @param name       键
     * @param defaultVal 默认的值
     * @return 返回的值
     */
    public String getString(String name, String defaultVal) {
        return super.getString(name, defaultVal);
    }

    /**
     * 修改SharedPreferences中的数据。
     *
     * @param name     键
     * @param intValue 值
     */
    public void setInt(String name, int intValue) {
        super.setInt(name, intValue);
    }

    /**
     * 读取SharedPreferences中的数据。
     *
     * @param name       键
     * @param defaultVal 默认的值
     * @return 返回的值
     */
    public int getInt(String name, int defaultVal) {
        return super.getInt(name, defaultVal);
    }

    public void setLong(String name, long longValue) {
        super.setLong(name, longValue);
    }

    public long getLong(String name, long defaultVal) {
        return super.getLong(name, defaultVal);
    }

}
