/*
 * Phone-book contact: a display name and a phone number.
 */
package com.velrevex.special_route.model;

/**
 * 通讯录联系人
 */
public class FriendContact {
	private String contactName;
	private String contactPhone;

	public String getContactName() {
		return contactName;
	}

	public void setContactName(String contactName) {
		this.contactName = contactName;
	}

	public String getContactPhone() {
		return contactPhone;
	}

	public void setContactPhone(String contactPhone) {
		this.contactPhone = contactPhone;
	}
}
