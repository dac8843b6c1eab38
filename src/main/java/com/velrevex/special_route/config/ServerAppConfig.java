/*
 * Looks up server-delivered client settings stored in the local database by name, returning ""
 * when a value is absent.
 */
package com.velrevex.special_route.config;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;
import com.velrevex.special_route.dao.MyDbUtils;
import com.velrevex.special_route.model.ServerConfigVO;

/**
 * 	<p> 描述：服务器下发的客户端配置（CommonManager.getClientConfig 保存在本地库中） </p>
 */
public class ServerAppConfig {

	/**
	 * Each constant's name() is the exact string matched against ServerConfigVO.type, so renaming
	 * a constant changes which row is found.
	 */
	public enum Name {
		appDownloadUrl, fileRootUrl, goodsImageRootUrl, headPhotoRootUrl, logoRootUrl, serviceTelephone
	}

	/**
	 * 配置值，本地没有时为""
	 */
	public static String getString(Name name) {
		try {
			// findFirst returns only the first matching row. For Name.serviceTelephone, it matches
			// type = "serviceTelephone".
			ServerConfigVO conf = MyDbUtils.getDB()
					.findFirst(Selector.from(ServerConfigVO.class).where("type", "=", name.name()));
			if (conf != null && conf.getValue() != null) {
				return conf.getValue();
			}
		} catch (DbException e) {
			// Database errors are logged and fall through to the "" result.
			LogUtils.e(e.getMessage(), e);
		}
		return "";
	}
}
