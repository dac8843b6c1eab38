/*
 * Serializable goods-matching route record.
 */
package com.velrevex.special_route.model;

import java.io.Serializable;

/**
 * 我的配货路线
 */
public class MyMatchGoodsRoute implements Serializable {
	/**
	 * A fixed UID keeps serialized copies compatible across compatible class changes.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String company_id;
	private String start_area;
	private String end_area;
	/**
	 * Kept alongside end_area; there is no matching name field for the start area.
	 */
	private String end_area_name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCompany_id() {
		return company_id;
	}

	public void setCompany_id(String company_id) {
		this.company_id = company_id;
	}

	public String getStart_area() {
		return start_area;
	}

	public void setStart_area(String start_area) {
		this.start_area = start_area;
	}

	public String getEnd_area() {
		return end_area;
	}

	public void setEnd_area(String end_area) {
		this.end_area = end_area;
	}

	public String getEnd_area_name() {
		return end_area_name;
	}

	public void setEnd_area_name(String end_area_name) {
		this.end_area_name = end_area_name;
	}
}
