/*
 * Carries an order's number, id, status code, and pickup and delivery times.
 */
package com.velrevex.special_route.entity;

import com.velrevex.app.lib.bean.BaseEntity;

public class AppointBean extends BaseEntity {
	public String orderNum;
	public String orderId;
	public int statue;//订单状态
	public String pickTime;
	public String deliveryTime;

}
