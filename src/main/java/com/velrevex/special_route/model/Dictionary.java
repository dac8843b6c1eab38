/*
 * Dictionary entry stored locally.
 */
package com.velrevex.special_route.model;

/**
 * 字典项：type为字典类别（版本行为 cm_dictionary_version），保存在本地库中
 */
public class Dictionary {
	private int id;
	private String type;
	private String name;
	private String value;
	/**
	 * An int, so it reads 0 when the source gave no value.
	 */
	private int show_order;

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

	public int getShow_order() {
		return show_order;
	}

	public void setShow_order(int show_order) {
		this.show_order = show_order;
	}
}
