/*
 * Wraps one SharedPreferences file with typed get and set helpers for subclasses, plus variants
 * that also keep each value in the shared CacheManager. Plain setters write through the editor and
 * commit at once, and plain getters read the file with a caller default. Cached getters check the
 * cache first and, on a miss, read the file and write the result back to both file and cache, so
 * later reads skip the file. The constructor must finish before any accessor is called, since it
 * sets sp and editor.
 */
package com.velrevex.app.lib.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.velrevex.app.lib.application.BaseApplication;
import com.velrevex.app.lib.cache.CacheManager;
import com.velrevex.app.lib.utils.ActivityUtil;
import com.velrevex.app.lib.utils.LogUtil;

public class BaseConfig {

	protected Context contextApp = null;
	protected SharedPreferences sp = null;
	protected SharedPreferences.Editor editor = null;
	/**
	 * This is the process-wide cache from CacheManager.getInstance(), and its keys share one
	 * namespace with the preference names, so each name should keep one value type.
	 */
	private CacheManager cacheManager = CacheManager.getInstance();

	@SuppressWarnings("unused")
	private BaseConfig() {

	}

	@SuppressLint("CommitPrefEdits")
	public BaseConfig(Context _context, String sharedPreferencesName) {
		// The context is chosen in order: the one passed in, then the current activity, then the
		// application context.
		try {
			contextApp = _context;
			if (contextApp == null) {
				contextApp = ActivityUtil.getInstance().currentActivity();
				if (contextApp == null) {
					contextApp = BaseApplication.appContext;
				}
			}
			sp = contextApp.getSharedPreferences(sharedPreferencesName, Activity.MODE_PRIVATE);
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.e("BaseConfig is error", e);
		}
		// One editor is kept and reused by every setter. commit() writes synchronously, and its
		// result is ignored.
		editor = sp.edit();
	}

	protected void setBoolean(String name, boolean bValue) {

		editor.putBoolean(name, bValue);
		editor.commit();
	}

	protected boolean getBoolean(String name, boolean defaultBool) {
		return sp.getBoolean(name, defaultBool);
	}

	protected void setString(String name, String strValue) {
		editor.putString(name, strValue);
		editor.commit();
	}

	protected String getString(String name, String defaultVal) {
		return sp.getString(name, defaultVal);
	}

	protected void setInt(String name, int intValue) {
		editor.putInt(name, intValue);
		editor.commit();
	}

	protected int getInt(String name, int defaultVal) {
		return sp.getInt(name, defaultVal);
	}

	protected void setLong(String name, long longValue) {
		editor.putLong(name, longValue);
		editor.commit();
	}

	protected long getLong(String name, long defaultVal) {
		return sp.getLong(name, defaultVal);
	}

	/**
	 * 客户端缓存
	 * 
	 * @param name
	 * @param bValue
	 */
	protected void setBooleanWithCache(String name, boolean bValue) {
		setBoolean(name, bValue);
		cacheManager.put(name, bValue);
	}

	protected boolean getBooleanWithCache(String name, boolean defaultBool) {
		boolean value;
		// A miss returns null here. For the cast below, the stored object must be a Boolean, so
		// the same name must not be cached through another typed setter.
		Object object = cacheManager.get(name);
		if (object == null) {
			value = getBoolean(name, defaultBool);
			// Writing back the value just read also commits it. A default used on a miss, such as
			// false for an absent key, therefore becomes stored in the file.
			setBooleanWithCache(name, value);
		} else {
			value = (Boolean) object;
		}
		return value;
	}

	/**
	 * 客户端缓存
	 * 
	 * @param name
	 * @param bValue
	 */
	protected void setStringWithCache(String name, String bValue) {
		setString(name, bValue);
		cacheManager.put(name, bValue);
	}

	protected String getStringWithCache(String name, String defaultVal) {
		String value;
		Object object = cacheManager.get(name);
		if (object == null) {
			value = getString(name, defaultVal);
			setStringWithCache(name, value);
		} else {
			value = (String) object;
		}
		return value;
	}

	/**
	 * 客户端缓存
	 * 
	 * @param name
	 * @param intValue
	 */
	protected void setIntWithCache(String name, int intValue) {
		setInt(name, intValue);
		cacheManager.put(name, intValue);
	}

	protected int getIntWithCache(String name, int defaultVal) {
		int value;
		Object object = cacheManager.get(name);
		if (object == null) {
			value = getInt(name, defaultVal);
			setIntWithCache(name, value);
		} else {
			value = (Integer) object;
		}
		return value;
	}

	/**
	 * 客户端缓存
	 * 
	 * @param name
	 * @param longValue
	 */
	protected void setLongWithCache(String name, long longValue) {
		setLong(name, longValue);
		cacheManager.put(name, longValue);
	}

	protected long getLongWithCache(String name, long defaultVal) {
		long value;
		Object object = cacheManager.get(name);
		if (object == null) {
			value = getLong(name, defaultVal);
			setLongWithCache(name, value);
		} else {
			value = (Long) object;
		}
		return value;
	}
}
