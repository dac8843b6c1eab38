/*
 * Serializable bean describing a truck listing: the owner, plate and vehicle details, position,
 * start and end areas, the user's names and photo, and a match status. Each is exposed through a
 * getter and setter pair with no logic. Every field except match_status is a String, so
 * coordinates, times and status codes are stored as text and must be parsed by the caller. The
 * accessors keep the underscore field names, so bean introspection sees property names such as
 * truck_number.
 */
package com.velrevex.special_route.model;

import java.io.Serializable;

public class TruckInfo implements Serializable {
	private static final long serialVersionUID = -3680171498642073818L;
	
	private String owner_id;
	private String truck_number;
	private String user_remark;
	private String auth_status;
	private String truck_length;
	private String truck_type;
	/**
	 * Longitude and latitude are Strings while DistanceUtil takes Double, so they must go through
	 * Double.valueOf first. That call throws NumberFormatException on non-numeric text.
	 */
	private String longitude;
	private String latitude;
	private String current_location;
	/**
	 * Stored as text with no format applied here, so ordering by it depends on how callers wrote
	 * it.
	 */
	private String create_time;
	private String goodsType;
	/**
	 * Each area is stored both as a code and as a name. The setters update them independently, so
	 * keeping each pair consistent is up to the caller.
	 */
	private String start_arena;
	private String start_arena_name;
	private String end_arena;
	private String end_arena_name;
	private String realname;
	private String username;
	private String head_photo;
	/**
	 * The only primitive field, so it reads 0 when never set, whereas the String fields read null.
	 */
	private int match_status;

	public String getHead_photo() {
		return head_photo;
	}

	public void setHead_photo(String head_photo) {
		this.head_photo = head_photo;
	}

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}



	public String getStart_arena() {
		return start_arena;
	}

	public void setStart_arena(String start_arena) {
		this.start_arena = start_arena;
	}

	public String getStart_arena_name() {
		return start_arena_name;
	}

	public void setStart_arena_name(String start_arena_name) {
		this.start_arena_name = start_arena_name;
	}

	public String getEnd_arena() {
		return end_arena;
	}

	public void setEnd_arena(String end_arena) {
		this.end_arena = end_arena;
	}

	public String getEnd_arena_name() {
		return end_arena_name;
	}

	public void setEnd_arena_name(String end_arena_name) {
		this.end_arena_name = end_arena_name;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getCurrent_location() {
		return current_location;
	}

	public void setCurrent_location(String current_location) {
		this.current_location = current_location;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getTruck_length() {
		return truck_length;
	}

	public void setTruck_length(String truck_length) {
		this.truck_length = truck_length;
	}

	public String getTruck_type() {
		return truck_type;
	}

	public void setTruck_type(String truck_type) {
		this.truck_type = truck_type;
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

	public int getMatch_status() {
		return match_status;
	}

	public void setMatch_status(int match_status) {
		this.match_status = match_status;
	}

	public String getGoodsType() {
		return goodsType;
	}

	public void setGoodsType(String goodsType) {
		this.goodsType = goodsType;
	}

	public String getOwner_id() {
		return owner_id;
	}

	public void setOwner_id(String owner_id) {
		this.owner_id = owner_id;
	}

	public String getTruck_number() {
		return truck_number;
	}

	public void setTruck_number(String truck_number) {
		this.truck_number = truck_number;
	}

	public String getUser_remark() {
		return user_remark;
	}

	public void setUser_remark(String user_remark) {
		this.user_remark = user_remark;
	}

	public String getAuth_status() {
		return auth_status;
	}

	public void setAuth_status(String auth_status) {
		this.auth_status = auth_status;
	}


}
