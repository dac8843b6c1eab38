/*
 * Province record: code, full and short names, and coordinates.
 */
package com.velrevex.special_route.entity;

/**
 * 省
 */
public class Province {
	private int id;
	/**
	 * City.pcode refers to this value.
	 */
	private String code;
	private String name;
	private String sName;
	private double latitude;
	private double longitude;

	public void setId(int id) {
		this.id = id;
	}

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

	public void setsName(String sName) {
		this.sName = sName;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
}
