/*
 * Client setting stored locally.
 */
package com.velrevex.special_route.model;

/**
 * 服务器下发的客户端配置项，type为配置名（版本行为 cm_client_config_version），保存在本地库中
 */
public class ServerConfigVO {
	private int id;
	/**
	 * ServerAppConfig.getString matches this field against a ServerAppConfig.Name constant's name.
	 */
	private String type;
	private String value;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
