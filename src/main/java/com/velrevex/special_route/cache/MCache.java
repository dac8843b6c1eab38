/*
 * Holds the logged-in user in a static field, on top of the inherited cache.
 */
package com.velrevex.special_route.cache;

import com.velrevex.special_route.model.UserInfo;

/**
 * 内存缓存：当前登录用户；当前城市代码由父类保存
 */
public class MCache extends com.velrevex.app.lib.cache.MCache {

	/**
	 * This is null until setUser is called; setUser(null) clears it again.
	 */
	private static UserInfo user = null;

	public static UserInfo getUser() {
		return user;
	}

	public static void setUser(UserInfo user) {
		MCache.user = user;
	}
}
