/*
 * Lazily creates one shared local database handle from the app context and configured database
 * name, with debug logging on, and returns it on each later call.
 */
package com.velrevex.special_route.dao;

import com.lidroid.xutils.DbUtils;
import com.velrevex.special_route.config.AppConfig;
import com.velrevex.special_route.config.LocalAppConfig;

/**
 * 	<p> 本地数据库访问 </p>
 */
public class MyDbUtils {
	private static DbUtils db=null;
	
	/**
	 * 获得本地数据库连接
	 */
	public static DbUtils getDB(){
		if(db==null){
			db=DbUtils.create(AppConfig.getContext(), LocalAppConfig.db_name);
			db.configDebug(true);
		}
		return db;
	}
}
