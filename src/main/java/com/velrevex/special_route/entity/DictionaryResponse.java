/*
 * Wraps a versioned list of DictionaryInfo entries.
 */
package com.velrevex.special_route.entity;

import com.velrevex.app.lib.bean.BaseEntity;

import java.util.ArrayList;

public class DictionaryResponse extends BaseEntity {
	public String versionCode;
	public ArrayList<DictionaryInfo> value;
}
