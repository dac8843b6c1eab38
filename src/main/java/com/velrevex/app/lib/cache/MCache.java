/*
 * Process-wide key/value store in a static ConcurrentHashMap; the area-code accessors read and
 * write its "current_area_code" entry.
 */
package com.velrevex.app.lib.cache;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class MCache {

    protected static ConcurrentMap<String,Object> MCacheMap = new ConcurrentHashMap<>();


    public static String getCurrent_area_code() {
        // Returns null when unset; ConcurrentHashMap rejects null values, so passing null to the
        // setter throws.
        return MCacheMap.get("current_area_code")==null?null:MCacheMap.get("current_area_code").toString();
    }
    public static void setCurrent_area_code(String current_area_code) {
        MCacheMap.put("current_area_code",current_area_code);
    }

}
