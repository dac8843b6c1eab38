/*
 * Local connection settings read from JVM system properties, each with a built-in default when the
 * property is unset.
 */
package com.velrevex.special_route.config;

/**
 * 	<p> 描述：本地配置：服务器地址、请求令牌用的应用编号与密钥、本地数据库名 </p>
 * 服务器地址取系统属性 special_route.baseApiUrl，未设置时用默认地址。
 */
public class LocalAppConfig {

	/**
	 * File name of the app's local database.
	 */
	public static final String db_name = "special_route.db";

	private static final String DEFAULT_BASE_API_URL = "http://tms.app-server.example";

	public static String getBaseApiUrl() {
		return System.getProperty("special_route.baseApiUrl", DEFAULT_BASE_API_URL);
	}

	public static String getAppId() {
		// Read on every call, so setting the property later takes effect on the next call.
		return System.getProperty("special_route.appId", "10001");
	}

	public static String getSecretKey() {
		return System.getProperty("special_route.secretKey", "special_route");
	}
}
