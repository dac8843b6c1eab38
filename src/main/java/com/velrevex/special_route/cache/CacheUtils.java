/*
 * Static in-memory holders for the home-page banner list and the special-route search conditions.
 * Each setter replaces a null argument with an empty collection, so the getters never return null.
 * The getters hand out the stored collections themselves, so changes made by a caller are seen by
 * every later reader.
 */
package com.velrevex.special_route.cache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 内存缓存：首页广告条、找专线的查询条件
 */
public class CacheUtils {

	private static List<Map<String, Object>> adbannersList = new ArrayList<Map<String, Object>>();
	private static Map<String, String> findSpecialCondition = new HashMap<String, String>();

	/** 不为null，没有广告时为空列表 */
	public static List<Map<String, Object>> getAdbannersList() {
		return adbannersList;
	}

	public static void setAdbannersList(List<Map<String, Object>> adbanners) {
		adbannersList = adbanners != null ? adbanners : new ArrayList<Map<String, Object>>();
	}

	public static Map<String, String> getFindSpecialCondition() {
		return findSpecialCondition;
	}

	/**
	 * Passing null resets the conditions to an empty map instead of storing null.
	 */
	public static void setFindSpecialCondition(Map<String, String> condition) {
		findSpecialCondition = condition != null ? condition : new HashMap<String, String>();
	}
}
