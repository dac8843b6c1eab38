/*
 * Serializable message record.
 */
package com.velrevex.special_route.model;

import java.io.Serializable;

/**
 * 消息（getMyMessages 返回，并保存在本地库中）；create_time 为毫秒数
 */
public class MessageVO implements Serializable {
	/**
	 * A fixed UID keeps previously serialized instances readable after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String title;
	private String content;
	private String link;
	private String params;
	/**
	 * An int code; it reads 0 when unset.
	 */
	private int type;
	private Long create_time;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getParams() {
		return params;
	}

	public void setParams(String params) {
		this.params = params;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public Long getCreate_time() {
		return create_time;
	}

	public void setCreate_time(Long create_time) {
		this.create_time = create_time;
	}
}
