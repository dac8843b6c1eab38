/*
 * Exposes the BaseConfig preference helpers as public methods over a preferences file named
 * "Parameters" by default. It is reached through a lazily created single instance built on the
 * application context. Each override only calls the superclass, so reads and writes behave exactly
 * as in BaseConfig.
 */
package com.velrevex.app.lib.base;

import android.content.Context;

import com.velrevex.app.lib.application.BaseApplication;

/**
 * 本类存储移动端要存储的其它 类型的参数
 */
public class ParametersConfig extends BaseConfig {

	private static final String CONFIG_NAME = "Parameters";
	private static ParametersConfig mInstance = null;

	/**
	 * The instance is created on the first call. If BaseApplication.appContext is still null at
	 * that point, BaseConfig falls back to the current activity.
	 */
	public static ParametersConfig getInstance() {
		if (mInstance == null) {
			mInstance = new ParametersConfig(BaseApplication.appContext);
		}
		return mInstance;
	}

	private ParametersConfig(Context _context) {
		this(_context, CONFIG_NAME);
	}

	/**
	 * Public so that other preference files can reuse these accessors. Such instances are separate
	 * from the shared one.
	 */
	public ParametersConfig(Context _context, String sharedPreferencesName) {
		super(_context, sharedPreferencesName);
	}

	@Override
	public void setBoolean(String name, boolean bValue) {
		super.setBoolean(name, bValue);
	}

	@Override
	public boolean getBoolean(String name, boolean defaultBool) {
		return super.getBoolean(name, defaultBool);
	}
	
	@Override
	public void setString(String name, String strValue) {
		super.setString(name, strValue);
	}
	
	@Override
	public String getString(String name, String defaultVal) {
		return super.getString(name, defaultVal);
	}
	
	@Override
	public void setInt(String name, int intValue) {
		super.setInt(name, intValue) ;
	}
	
	@Override
	public int getInt(String name, int defaultVal) {
		return super.getInt(name, defaultVal);
	}
	@Override
	public void setLong(String name, long longValue) {
		super.setLong(name, longValue);
	}
	
	@Override
	public long getLong(String name, long defaultVal) {
		return super.getLong(name, defaultVal);
	}

}
