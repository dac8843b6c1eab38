/*
 * Area node filled by AppConfig.getAreaMap and keyed there by code.
 */
package com.velrevex.special_route.model;

/**
 * 省、市、区：代码、名称和上级代码（顶级为""）
 */
public class AreaInfo {
	private String code;
	private String name;
	/**
	 * For example, a province has "" here, and its cities hold the province's code.
	 */
	private String p_code;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getP_code() {
		return p_code;
	}

	public void setP_code(String p_code) {
		this.p_code = p_code;
	}
}
