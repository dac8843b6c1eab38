/*
 * ORMLite-mapped row of the "area" table. Each field maps to a column of the same name, and
 * AppConfig.getAreaMap reads that table directly by those column names.
 */
package com.velrevex.special_route.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 地区：pAreaCode为上级地区编码，省的上级为"0"
 */
@DatabaseTable(tableName = "area")
public class AreaResponse {
	/**
	 * With id = true the primary key is not generated; each row must carry its own id value.
	 */
	@DatabaseField(id = true)
	private int id;
	@DatabaseField
	private String areaCode;
	@DatabaseField
	private String areaName;
	@DatabaseField
	private String shortAreaName;
	/**
	 * Top-level areas use "0" here. AppConfig.getAreaMap turns that, or null, into "".
	 */
	@DatabaseField
	private String pAreaCode;
	/**
	 * Coordinates are kept as text, not numbers.
	 */
	@DatabaseField
	private String latitude;
	@DatabaseField
	private String longitude;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public String getShortAreaName() {
		return shortAreaName;
	}

	public void setShortAreaName(String shortAreaName) {
		this.shortAreaName = shortAreaName;
	}

	public String getpAreaCode() {
		return pAreaCode;
	}

	public void setpAreaCode(String pAreaCode) {
		this.pAreaCode = pAreaCode;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
}
