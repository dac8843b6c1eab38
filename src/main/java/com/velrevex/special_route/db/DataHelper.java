/*
 * Provides one shared ORMLite helper for "wyt_shipper.db" at version 1 and creates its
 * AreaResponse, ConfigInfo and DictionaryInfo tables. getHelper builds the instance once, from the
 * application context. createAppData, an override of the base helper, delegates to createOrUpData,
 * which creates each table only if it is missing. onUpgrade only logs and alters no schema.
 */
package com.velrevex.special_route.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.velrevex.app.lib.db.CommonDatabasesOpenhelper;
import com.velrevex.special_route.entity.AreaResponse;
import com.velrevex.special_route.entity.ConfigInfo;
import com.velrevex.special_route.entity.DictionaryInfo;

public class DataHelper extends CommonDatabasesOpenhelper {


	public final static String DATABASE_NAME = "wyt_shipper.db";
	// 数据库版本
	private static final int DATABASE_VERSION = 1;
	private static DataHelper instance;

	/**
	 * Only the first call creates the helper; later calls return it whatever context they pass.
	 * Taking the application context keeps the shared instance from holding an activity.
	 */
	public static synchronized DataHelper getHelper(Context context) {
		context = context.getApplicationContext();
		if (instance == null) {
			synchronized (DataHelper.class) {
				if (instance == null) {
					instance = new DataHelper(context);
				}
			}

		}
		return instance;
	}

	private DataHelper(Context context) {
		this(context, DATABASE_NAME, DATABASE_VERSION);
	}

	/**
	 * This constructor is public, so callers can open another name or version outside the shared
	 * instance.
	 */
	public DataHelper(Context context, String databaseName, int databaseVersion) {
		super(context, databaseName, databaseVersion);
	}

	@Override
	public void createAppData() {
		createOrUpData();
	}

	@Override
	public void close() {
		super.close();
	}

	@Override
	public void onUpgrade(final SQLiteDatabase db,
			final ConnectionSource connectionSource, int oldVersion,
			int newVersion) {
		try {

			// Both bounds are inclusive: old 1 to new 2 logs i=1 and i=2, then reports success
			// without altering any table.
			for (int i = oldVersion; i <= newVersion; i++) {
				Log.i("DataHelper", "onUpgrade->i=" + i);
			}
			Log.e(DataHelper.class.getName(), "更新数据库成功");
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 创建数据库
	 */
	private void createOrUpData() {
		try {
			
			
				// Tables are created in this order. If one throws, the later ones are skipped and
				// the error is only logged.
				TableUtils.createTableIfNotExists(connectionSource,
						AreaResponse.class);
				TableUtils.createTableIfNotExists(connectionSource,
						ConfigInfo.class);
				TableUtils.createTableIfNotExists(connectionSource,
						DictionaryInfo.class);
			 
			Log.i(DataHelper.class.getName(), "创建数据库成功！");

		} catch (Exception e) {
			Log.i(DataHelper.class.getName(), "创建数据库失败！", e);
			e.printStackTrace();
		}

	}
}
