/*
 * Keeps a history of up to ten queried waybills, newest first, as a JSON list in a cached
 * preference. setData reads the list through getData, puts the entry at the front and trims the
 * list before writing it back. Two static helpers store and read Serializable objects in an ACache
 * tied to the application context.
 */
package com.velrevex.special_route.config;

import android.content.Context;
import android.text.TextUtils;

import com.velrevex.app.lib.base.BaseConfig;
import com.velrevex.app.lib.cache.ACache;
import com.velrevex.app.lib.utils.JsonUtil;
import com.velrevex.special_route.WytApplication;
import com.velrevex.special_route.entity.QueryWayBillConfigEntity;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class QueryWaybillConfig extends BaseConfig {

    private String KEY = " QueryWaybill";

    public QueryWaybillConfig(Context context) {
        super(context, " QueryWaybillConfig");
    }

    private void setKEY(String str) {
        setStringWithCache(KEY, str);
    }

    private String getKEY() {
        return getStringWithCache(KEY, "");
    }

    /**
     * Worked example: with ten entries saved and a new id, the entry is added at index 0, making
     * eleven, and index 10 (the oldest) is dropped. An id that is already present is removed
     * first, so it appears once with a new timestamp.
     */
    public void setData(String id, String waybillNo) {
        int pos = -1;
        List<QueryWayBillConfigEntity> mData = getData();
        for (int i = 0; i < mData.size(); i++) {
            if (TextUtils.equals(id, mData.get(i).id)) {
                pos = i;
                break;
            }
        }
        if (pos != -1) {
            mData.remove(pos);
        }
        // The timestamp uses the "MM-dd HH:mm" pattern in the device's default time zone.
        mData.add(0, new QueryWayBillConfigEntity(id, waybillNo, new SimpleDateFormat("MM-dd HH:mm").format(new Date())));
        if (mData.size() > 10) {
            mData.remove(10);
        }
        setKEY(JsonUtil.toJson(mData));
    }

    /**
     * When the parser yields null, an empty list is returned instead, so callers can iterate
     * without a null check.
     */
    public List<QueryWayBillConfigEntity> getData() {
        List<QueryWayBillConfigEntity> mData = JsonUtil.parseList(getKEY(), QueryWayBillConfigEntity.class);
        if (mData == null) {
            mData = new ArrayList<QueryWayBillConfigEntity>();
        }
        return mData;
    }

    /**
     * Blanks the stored string; getData then returns whatever the parser gives for it, and null
     * becomes an empty list.
     */
    public void clear() {
        setKEY("");
    }

    public static void saveEntityInCache(String key, Serializable entity) {
        ACache aCache = ACache.get(WytApplication.applicationContext);
        aCache.put(key, entity);
    }

    /**
     * Returns whatever ACache holds under the key, cast to Serializable.
     */
    public static Serializable getEntityInCache(String key) {
        ACache aCache = ACache.get(WytApplication.applicationContext);
        return (Serializable) aCache.getAsObject(key);
    }
}
