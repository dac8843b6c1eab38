/*
 * Stores login and app settings in the "SettingsConfig" preferences file through BaseConfig's
 * typed accessors. Flags, account, password, version and channel name are stored as plain values.
 * Area info and the goods-type list are Java-serialized, Base64-encoded and saved as strings by
 * putBean, then read back by getBean. Recent searches are kept as a JSON list, newest first and
 * capped at fifty, through the cached string accessors.
 */
package com.velrevex.special_route.config;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.velrevex.app.lib.base.BaseConfig;
import com.velrevex.app.lib.utils.ApkUtils;
import com.velrevex.app.lib.utils.JsonUtil;
import com.velrevex.special_route.entity.AreaInfo;
import com.velrevex.special_route.entity.GoodsBean;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 配置文件
 */

public class SettingsConfig extends BaseConfig {

    /**
     * Preference keys. Renaming any of them leaves values saved under the old name unread.
     */
    private String SETTING_MESSAGE_KEY = "SETTING_MESSAGE_KEY";
    private String SETTING_IS_REMEBER_ACCOUNT = "SETTING_IS_REMEBER_ACCOUNT";
    private String SETTING_IS_REMEBER_PASSWORD = "SETTING_IS_REMEBER_PASSWORD";
    private String KEY_USER_ACCOUNT = "KEY_USER_ACCOUNT";
    private String KEY_USER_PASSWORD = "KEY_USER_PASSWORD";
    private String KEY_CURRENT_AREAINFO = "KEY_CURRENT_AREAINFO";
    private String KEY_GOODS_TYPE_DATA = "KEY_GOODS_TYPE";
    private String KEY_CHANNEL_NAME = "KEY_CHANNEL_NAME";// 渠道名称
    private String KEY_SEARCH_NAME = "KEY_SEARCH_NAME";   // 搜索名字
    private String KEY_VSERSION_NAME = "KEY_VSERSION_NAME";
    private String KEY_USERID = "KEY_USERID";
    public SettingsConfig(Context context) {
        super(context, "SettingsConfig");
    }

    public void setMessage(boolean bln) {
        setBoolean(SETTING_MESSAGE_KEY, bln);
    }

    public boolean getMessage() {
        return getBoolean(SETTING_MESSAGE_KEY, false);
    }

    public void setRemeberAccount(boolean rember) {
        setBoolean(SETTING_IS_REMEBER_ACCOUNT, rember);
    }

    public boolean getIsRemeberAccount() {
        // Remembering the account and the password both default to true until they are set
        // explicitly.
        return getBoolean(SETTING_IS_REMEBER_ACCOUNT, true);
    }

    public void setRemeberPassword(boolean rember) {
        setBoolean(SETTING_IS_REMEBER_PASSWORD, rember);
    }

    public boolean getIsRemeberPassword() {
        return getBoolean(SETTING_IS_REMEBER_PASSWORD, true);
    }

    public void setLoginAccout(String account) {
        setString(KEY_USER_ACCOUNT, account);
    }

    public String getLoginAccout() {
        return getString(KEY_USER_ACCOUNT, "");
    }

    public void setLoginPwd(String password) {
        setString(KEY_USER_PASSWORD, password);
    }

    public String getLoginPwd() {
        return getString(KEY_USER_PASSWORD, "");
    }

    public void setVersionVal() {
        // Saves the installed version name read by ApkUtils from contextApp. getVersionVal returns
        // "V1.0.1" only if this has never been called.
        setString(KEY_VSERSION_NAME, ApkUtils.getVersionName(contextApp));
    }

    public String getVersionVal() {
        return getString(KEY_VSERSION_NAME, "V1.0.1");
    }

    //是否第一次登录
    public void setIsFirstLogin(boolean isFirstLogin) {
        // Uses a literal key instead of a field; getIsFirstLogin reads the same literal with
        // default true.
        setBoolean("user_is_first_use", isFirstLogin);

    }

    public boolean getIsFirstLogin() {
        return getBoolean("user_is_first_use", true);
    }

    public void setIslogout(boolean isFirstLogin) {
        // Stored under "user_is_logout", which getIsLogout reads with default false.
        setBoolean("user_is_logout", isFirstLogin);

    }

    public boolean getIsLogout() {
        return getBoolean("user_is_logout", false);
    }

    public void saveArea(AreaInfo info) {
        putBean(KEY_CURRENT_AREAINFO, info);
    }

    public AreaInfo getCurrentAreaInfo() {
        // Returns null when nothing is saved or deserialization fails, because getBean returns
        // null in both cases. A key holding another type causes a ClassCastException here.
        AreaInfo info = (AreaInfo) getBean(KEY_CURRENT_AREAINFO);
        return info;
    }

    public void saveGoodsTypeList(ArrayList<GoodsBean> list) {
        putBean(KEY_GOODS_TYPE_DATA, list);
    }

    public ArrayList<GoodsBean> getGoodsTypeList() {
        ArrayList<GoodsBean> list = (ArrayList<GoodsBean>) getBean(KEY_GOODS_TYPE_DATA);
        return list;
    }

    /**
     * 保存Serializable对象数据到本地
     */
    public void putBean(String key, Object obj) {
        // Any object that is not Serializable is rejected with IllegalArgumentException before
        // anything is written. An IOException is only printed, and the earlier value stays in
        // place.
        if (obj instanceof Serializable) {//obj必须实现Serializable接口
            try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                ObjectOutputStream oos = new ObjectOutputStream(baos);
                oos.writeObject(obj);
                String string64 = new String(Base64.encode(baos.toByteArray(), 0));
                // commit() writes synchronously, so the value is stored by the time putBean
                // returns.
                editor.putString(key, string64).commit();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            throw new IllegalArgumentException("the obj must implement Serializble");
        }
    }

    /**
     * 获取Serializable对象数据，可以直接转换为相应的对象类型
     */
    public Object getBean(String key) {
        Object obj = null;
        try {
            String base64 = sp.getString(key, "");
            // An unset key returns null straight away, without decoding anything.
            if (base64.equals("")) {
                return null;
            }
            byte[] base64Bytes = Base64.decode(base64.getBytes(), 1);
            ByteArrayInputStream bais = new ByteArrayInputStream(base64Bytes);
            ObjectInputStream ois = new ObjectInputStream(bais);
            obj = ois.readObject();

        } catch (Exception e) {
            // Any decoding or deserialization error, including a class that cannot be found, is
            // printed, and the method falls through to return null.
            e.printStackTrace();
        }
        return obj;
    }


    //保存最近搜索
    public void setSearchName(String name) {
        List<String> mData = getSearchName(null);
        if (mData == null) {
            mData = new ArrayList<String>();
        }
        // An identical earlier entry is removed, so the name appears once, at the front.
        int pos = mData.indexOf(name);
        if (pos != -1) {
            mData.remove(pos);
        }
        mData.add(0, name);
        // Worked example: with fifty names saved, adding a new one makes fifty-one, and index 50
        // (the oldest) is dropped. A repeated name leaves the size unchanged.
        if (mData.size() == 51) {
            mData.remove(50);
        }
        setStringWithCache(KEY_SEARCH_NAME, JsonUtil.toJson(mData));
    }

    //取出最近搜索

    /**
     * @param name 模糊搜索的名字，可为空 则返回全部
     */
    public List<String> getSearchName(String name) {
        // Uses a case-sensitive substring match in stored order; for example, "an" matches "plan"
        // and "bank". A null or empty query returns the whole stored list, and an empty store
        // gives an empty list in either case.
        List<String> searchLists = new ArrayList<>();
        List<String> mData = JsonUtil.parseList(getStringWithCache(KEY_SEARCH_NAME, ""), String.class);
        if (mData == null) {
            mData = new ArrayList<String>();
        }
        for (String str : mData) {
            if (TextUtils.isEmpty(name)) {
                return mData;
            } else if (str.contains(name)) {
                searchLists.add(str);
            }
        }
        return searchLists;
    }

    //删除最近搜索的历史
    public void deleteName(String name) {
        // List.remove(Object) drops only the first equal entry; a name that is not stored leaves
        // the list unchanged.
        List<String> cacheLists = getSearchName(null);
        cacheLists.remove(name);
        setStringWithCache(KEY_SEARCH_NAME, JsonUtil.toJson(cacheLists));
    }


    /**
     * Thin wrappers that expose BaseConfig's int accessors for any caller-chosen key.
     */
    public void putInt(String key, int value) {
        setInt(key, value);
    }

    public int getIntByKey(String key, int defVal) {
        return getInt(key, defVal);
    }

    //存储渠道名称
    public void setChannelName(String name) {
        setString(KEY_CHANNEL_NAME, name);

    }

    //获取渠道名称
    public String getChannelName() {
        // Returns "webSite" until a channel name has been saved.
        return getString(KEY_CHANNEL_NAME, "webSite");
    }


    public void setUserID(String userID) {
        setString(KEY_USERID, userID);
    }

    public String getUserID() {
        // Returns the empty string until a user id has been saved.
        return getString(KEY_USERID, "");
    }
}
