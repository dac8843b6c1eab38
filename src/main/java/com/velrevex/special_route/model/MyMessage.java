/*
 * Trade message with a title, a creation time, and a read flag.
 */
package com.velrevex.special_route.model;

/**
 * 交易消息
 */
public class MyMessage {
	private String id;
	private String title;
	private Long create_time;
	/**
	 * Its getter is isIs_read, following the bean rule for a boolean field named is_read.
	 */
	private boolean is_read;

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

	public Long getCreate_time() {
		return create_time;
	}

	public void setCreate_time(Long create_time) {
		this.create_time = create_time;
	}

	public boolean isIs_read() {
		return is_read;
	}

	public void setIs_read(boolean is_read) {
		this.is_read = is_read;
	}
}
