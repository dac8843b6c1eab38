/*
 * Locally stored search-history entry for special routes.
 */
package com.velrevex.special_route.model;

/**
 * 专线搜索历史，保存在本地库中
 */
public class HistorySearch {
	private int id;
	/**
	 * Ties each entry to the user who searched.
	 */
	private String user_id;
	private String search_name;
	/**
	 * A primitive long, so it reads 0 until set.
	 */
	private long search_time;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getSearch_name() {
		return search_name;
	}

	public void setSearch_name(String search_name) {
		this.search_name = search_name;
	}

	public long getSearch_time() {
		return search_time;
	}

	public void setSearch_time(long search_time) {
		this.search_time = search_time;
	}
}
