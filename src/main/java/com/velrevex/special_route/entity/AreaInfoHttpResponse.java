/*
 * Wraps a versioned list of AreaResponse rows.
 */
package com.velrevex.special_route.entity;

import com.velrevex.app.lib.bean.BaseEntity;

import java.util.ArrayList;

public class AreaInfoHttpResponse extends BaseEntity {
	public String versionCode;
	public ArrayList<AreaResponse> value;
}
