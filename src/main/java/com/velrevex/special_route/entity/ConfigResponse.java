/*
 * Wraps a versioned list of ConfigInfo entries.
 */
package com.velrevex.special_route.entity;

import com.velrevex.app.lib.bean.BaseEntity;

import java.util.ArrayList;

public class ConfigResponse extends BaseEntity {
	public String versionCode;
	public ArrayList<ConfigInfo> value;
}
