/*
 * Home-page grid tile.
 */
package com.velrevex.special_route.entity;

/**
 * 首页功能格子：图标、名称、是否显示，action为点击打开的Activity完整类名
 */
public class HomeGridVeiwEvent {
	/**
	 * Every field except isShow is fixed at construction; setIsShow is the only mutator.
	 */
	private int id;
	private String name;
	private int icon;
	private boolean isShow;
	/**
	 * Stored as given; nothing here checks that it names a real class.
	 */
	private String action;

	public HomeGridVeiwEvent(int id, String name, int icon, boolean isShow, String action) {
		this.id = id;
		this.name = name;
		this.icon = icon;
		this.isShow = isShow;
		this.action = action;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getIcon() {
		return icon;
	}

	public boolean isShow() {
		return isShow;
	}

	public void setIsShow(boolean isShow) {
		this.isShow = isShow;
	}

	public String getAction() {
		return action;
	}
}
