/*
 * Goods listing record with route areas, size figures, contact details, an authentication status,
 * and a creation time.
 */
package com.velrevex.special_route.model;

/**
 * 货源
 */
public class GoodsInfo {
	private String id;
	private String start_area;
	private String end_area;
	/**
	 * Length and weight are kept as text, so no numeric parsing happens here.
	 */
	private String length;
	private String weight;
	private String contact_man;
	private String contact_phone;
	private String contact_man_head_photo;
	/**
	 * A primitive int, so it reads 0 when unset.
	 */
	private int auth_status;
	/**
	 * A boxed Long, unlike auth_status, so it can be null when absent; unboxing it without a null
	 * check throws.
	 */
	private Long create_time;
	private String t_number;
	private String g_number;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public String getLength() {
		return length;
	}

	public void setLength(String length) {
		this.length = length;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public String getContact_man() {
		return contact_man;
	}

	public void setContact_man(String contact_man) {
		this.contact_man = contact_man;
	}

	public String getContact_phone() {
		return contact_phone;
	}

	public void setContact_phone(String contact_phone) {
		this.contact_phone = contact_phone;
	}

	public String getContact_man_head_photo() {
		return contact_man_head_photo;
	}

	public void setContact_man_head_photo(String contact_man_head_photo) {
		this.contact_man_head_photo = contact_man_head_photo;
	}

	public int getAuth_status() {
		return auth_status;
	}

	public void setAuth_status(int auth_status) {
		this.auth_status = auth_status;
	}

	public Long getCreate_time() {
		return create_time;
	}

	public void setCreate_time(Long create_time) {
		this.create_time = create_time;
	}

	public String getT_number() {
		return t_number;
	}

	public void setT_number(String t_number) {
		this.t_number = t_number;
	}

	public String getG_number() {
		return g_number;
	}

	public void setG_number(String g_number) {
		this.g_number = g_number;
	}
}
