/*
 * Thin wrappers over fastjson for serializing objects and parsing JSON text. The parse methods
 * return null for null or empty input instead of calling the parser.
 */
package com.velrevex.app.lib.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.util.List;

/**
 * json工具
 *
 */
public class JsonUtil {
    private final static String TAG = "JsonUtil";

    /**
     * toJson
     *
     * @param object
     * @return
     */
    public static String toJson(Object object) {
        // fastjson leaves out null-valued fields by default; toJsonIgnoreNull is the variant that
        // writes them.
        String json = JSON.toJSONString(object);
        return json;
    }

    /**
     * 转换为json，保留值为null的字段
     *
     * @param object
     * @return
     */
    public static String toJsonIgnoreNull(Object object) {
        String json = JSON.toJSONString(object, SerializerFeature.WriteMapNullValue);
        return json;
    }

    public static <T> T parseObject(String jsonObj, Class<T> type) {
        T bean = null;
        // Only null or empty text is short-circuited; malformed JSON still reaches fastjson and
        // throws.
        if (!TextUtils.isEmpty(jsonObj)) {
            bean = (T) JSON.parseObject(jsonObj, type);
        }
        return bean;
    }


    /**
     * The TypeReference keeps generic arguments, such as List<Foo>, that a Class cannot express.
     */
    public static <T> T parseObject(String jsonObj, TypeReference<T> type) throws Exception {
        T bean = null;
        if (!TextUtils.isEmpty(jsonObj)) {
            bean = JSON.parseObject(jsonObj, type);
        }
        return bean;
    }

    /**
     * 解析json字符串为泛型对象，并返回泛型对象集合
     *
     * @param jsonArray 待解析的json字符串
     * @param clazz     泛型对象类类型
     * @param <T>
     * @return
     */
    public static <T> List<T> parseList(String jsonArray, Class<T> clazz) {
        return TextUtils.isEmpty(jsonArray) ? null :
                JSON.parseArray(jsonArray, clazz);
    }
}
