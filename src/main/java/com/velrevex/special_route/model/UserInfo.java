/*
 * Holds the profile of a logged-in user as plain string properties, each with a matching getter
 * and setter and no validation or conversion. Every field is a String, including the ids and
 * coordinates, so callers parse values themselves and must allow for null when a value was never
 * set. The snake_case names are kept as they stand. Code that fills or reads this object by
 * property name relies on them, so renaming a field or accessor can leave it unset.
 */
package com.velrevex.special_route.model;

/**
 * 登录用户（/mobile/goods/specialRouteLogin 返回）
 */
public class UserInfo {
	private String id;
	private String mobile_phone;
	private String password;
	private String realname;
	private String user_type;
	private String head_photo;
	private String logo;
	private String telephone;
	private String company_id;
	private String company_name;
	private String company_address;
	/**
	 * The company coordinates and the user's own longitude and latitude below are kept as text.
	 * Convert them with Double.parseDouble or similar before use, and expect that to throw on null
	 * or empty values.
	 */
	private String company_latitude;
	private String company_longitude;
	private String longitude;
	private String latitude;
	private String current_location;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMobile_phone() {
		return mobile_phone;
	}

	public void setMobile_phone(String mobile_phone) {
		this.mobile_phone = mobile_phone;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public String getUser_type() {
		return user_type;
	}

	public void setUser_type(String user_type) {
		this.user_type = user_type;
	}

	public String getHead_photo() {
		return head_photo;
	}

	public void setHead_photo(String head_photo) {
		this.head_photo = head_photo;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getCompany_id() {
		return company_id;
	}

	public void setCompany_id(String company_id) {
		this.company_id = company_id;
	}

	public String getCompany_name() {
		return company_name;
	}

	public void setCompany_name(String company_name) {
		this.company_name = company_name;
	}

	public String getCompany_address() {
		return company_address;
	}

	public void setCompany_address(String company_address) {
		this.company_address = company_address;
	}

	public String getCompany_latitude() {
		return company_latitude;
	}

	public void setCompany_latitude(String company_latitude) {
		this.company_latitude = company_latitude;
	}

	public String getCompany_longitude() {
		return company_longitude;
	}

	public void setCompany_longitude(String company_longitude) {
		this.company_longitude = company_longitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getCurrent_location() {
		return current_location;
	}

	public void setCurrent_location(String current_location) {
		this.current_location = current_location;
	}

	/**
	 * Lists only identity and company fields. Password, photos, addresses and coordinates are left
	 * out of the text, so adding a field here puts it into every place the object is logged.
	 */
	@Override
	public String toString() {
		return "UserInfo[id=" + id + ", mobile_phone=" + mobile_phone + ", realname=" + realname + ", user_type=" + user_type
				+ ", company_id=" + company_id + ", company_name=" + company_name + "]";
	}
}
