/*
 * Holds the combined pickup charges for a set of orders, plus each order's own breakdown in
 * orderPickupCharges.
 */
package com.velrevex.special_route.entity;

import com.velrevex.app.lib.bean.BaseEntity;

import java.util.List;

public class PickChargeResponse extends BaseEntity {
	public String totalCharge;
	public String freight;
	public String totalPickupCharge;
	public String deliveryCharge;
	public String insurance;
	public String invoiceAmount;
	public String actualCost;
	public List<OrderPickupCharge> orderPickupCharges;

	/**
	 * A non-static inner class, so creating one needs an enclosing PickChargeResponse instance.
	 */
	public class OrderPickupCharge extends BaseEntity {
		public String orderId;
		public String totalCharge;
		public String freight;
		public String pickupCharge;
		public String deliveryCharge;
		public String insurance;
		public String invoiceAmount;
		public String actualCost;
	}
}
