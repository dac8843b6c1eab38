/*
 * Persists app settings in a private SharedPreferences file and lazily loads the area table from
 * the bundled SQLite database. Each settings accessor re-fetches the preferences through prefs(),
 * which uses the application Context from WytApplication.applicationContext. That field must
 * therefore be set before any accessor runs. The area map is read once into a shared static map,
 * and later calls return the same object.
 */
package com.velrevex.special_route.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.util.LogUtils;
import com.velrevex.special_route.WytApplication;
import com.velrevex.special_route.db.ExternalDataBaseHelper;
import com.velrevex.special_route.model.AreaInfo;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 	<p> 描述：本地保存的应用设置（账号、首次启动、退出登录、版本检测日期、接单通道）和区域表 </p>
 */
public class AppConfig {

	private static final String PREFS_NAME = "special_route_app_config";

	/**
	 * Insertion-ordered, so iteration follows the id order of the query.
	 */
	private static Map<String, AreaInfo> areaMap = new LinkedHashMap<String, AreaInfo>();

	public static Context getContext() {
		return WytApplication.applicationContext;
	}

	private static SharedPreferences prefs() {
		// Throws a NullPointerException if WytApplication.applicationContext is still null.
		return getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static void saveUserAccount(String userName, String password, String headPhoto) {
		// All three keys are written in one editor. apply() updates the in-memory values at once
		// and writes to disk in the background.
		prefs().edit().putString("user_name", userName).putString("password", password)
				.putString("head_photo", headPhoto).apply();
	}

	public static void clearUserAccount() {
		prefs().edit().remove("user_name").remove("password").remove("head_photo").apply();
	}

	public static String getUserName() {
		return prefs().getString("user_name", "");
	}

	public static String getPassword() {
		return prefs().getString("password", "");
	}

	public static String getheadPhoto() {
		return prefs().getString("head_photo", "");
	}

	public static boolean isFirstLogin() {
		// Defaults to true, so a fresh install reports a first login until setIsFirstLogin(false)
		// is stored.
		return prefs().getBoolean("is_first_login", true);
	}

	public static void setIsFirstLogin(boolean isFirstLogin) {
		prefs().edit().putBoolean("is_first_login", isFirstLogin).apply();
	}

	public static boolean getIsLogout() {
		return prefs().getBoolean("is_logout", false);
	}

	public static void setIsLogout(boolean isLogout) {
		prefs().edit().putBoolean("is_logout", isLogout).apply();
	}

	/** 最近一次版本检测的日期（yyyy-MM-dd），从未检测时为"" */
	public static String getCurrent_day() {
		return prefs().getString("current_day", "");
	}

	public static void setCurrent_day(String currentDay) {
		prefs().edit().putString("current_day", currentDay).apply();
	}

	/** 是否进入了接单通道 */
	public static boolean getIsMatchGoods() {
		return prefs().getBoolean("is_match_goods", false);
	}

	public static void setIsMatchGoods(boolean isMatchGoods) {
		prefs().edit().putBoolean("is_match_goods", isMatchGoods).apply();
	}

	/**
	 * 区域代码到区域的映射，首次调用时从应用自带的区域库（启动时复制到数据库目录）读入。
	 * 顶级区域的上级代码为""。
	 */
	public static synchronized Map<String, AreaInfo> getAreaMap() {
		// Emptiness is the only "not loaded" signal. If no row is read, the next call queries
		// again; once any row is stored, the table is never re-read.
		if (areaMap.isEmpty()) {
			SQLiteDatabase db = null;
			Cursor c = null;
			try {
				// The database is opened read-only straight from its file path, not through a
				// helper instance.
				db = SQLiteDatabase.openDatabase(ExternalDataBaseHelper.DATABASE_PATH, null, SQLiteDatabase.OPEN_READONLY);
				// The column names match the fields of the ORMLite table "area" in AreaResponse,
				// so renaming those fields breaks this query.
				c = db.rawQuery("SELECT areaCode, areaName, pAreaCode FROM area ORDER BY id", null);
				while (c.moveToNext()) {
					AreaInfo area = new AreaInfo();
					area.setCode(c.getString(0));
					area.setName(c.getString(1));
					String pCode = c.getString(2);
					// Parent codes of null or "0" both become "". For example, a province row with
					// pAreaCode "0" is stored with p_code "".
					area.setP_code(pCode == null || "0".equals(pCode) ? "" : pCode);
					// A duplicate areaCode replaces the earlier entry's value but keeps its
					// original position in the iteration order.
					areaMap.put(area.getCode(), area);
				}
			} catch (RuntimeException e) {
				// Any rows read before a failure stay in the map, and the map is still returned.
				LogUtils.e(e.getMessage(), e);
			} finally {
				// Both are closed in reverse order of opening, even when the query fails.
				if (c != null) c.close();
				if (db != null) db.close();
			}
		}
		return areaMap;
	}
}
