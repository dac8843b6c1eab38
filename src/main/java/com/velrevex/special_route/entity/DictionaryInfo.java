/*
 * ORMLite-mapped dictionary entry in the "dictionary_info" table.
 */
package com.velrevex.special_route.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 数据字典项：name为字典名，text为显示文字，value为取值
 */
@DatabaseTable(tableName = "dictionary_info")
public class DictionaryInfo {
	@DatabaseField(id = true)
	private Integer id;
	@DatabaseField
	private String name;
	@DatabaseField
	private String text;
	@DatabaseField
	private String value;
	@DatabaseField
	private String remark;

	public DictionaryInfo() {
	}

	/**
	 * Fills only text and value; name, remark, and id stay null, so such an entry cannot be stored
	 * until an id is set.
	 */
	public DictionaryInfo(String text, String value) {
		this.text = text;
		this.value = value;
	}

	public Integer getId() {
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

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
