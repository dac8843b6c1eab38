/*
 * ORMLite-mapped key/value configuration row in the "config_info" table.
 */
package com.velrevex.special_route.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 客户端配置项，按name查找
 */
@DatabaseTable(tableName = "config_info")
public class ConfigInfo {
	/**
	 * A caller-supplied key rather than a generated one, because id = true.
	 */
	@DatabaseField(id = true)
	private int id;
	@DatabaseField
	private String name;
	@DatabaseField
	private String value;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
