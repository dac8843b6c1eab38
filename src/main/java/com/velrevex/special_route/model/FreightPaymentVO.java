/*
 * Holds one freight payment slip as plain String fields, each read and written through a getter
 * and setter pair with no checks or conversion, and renders itself as JSON through fastjson in
 * toString. Money amounts, volume, weight and the date are all kept as text, so callers must parse
 * them before doing arithmetic. The fixed serialVersionUID lets Java serialization read back
 * instances written earlier, as long as the set of fields stays compatible.
 */
package com.velrevex.special_route.model;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

/**
 * 货款支付单
 */
public class FreightPaymentVO implements Serializable{
	/** serialVersionUID */
	private static final long serialVersionUID = 7216466069071195886L;
	/**
	 * 目的地
	 */
	private String endAreaName;
	
	/**
	 * 已支付
	 */
	private String spotPayment;

	/**
	 * 代提货款
	 */
	private String pickUpGoods;

	/**
	 * 未收欠款
	 */
	private String arrearage;

	/**
	 * 已收欠款
	 */
	private String arrearagedue;

	/**
	 * 支付中介费
	 */
	private String rakeOff;

	/**
	 * 代收货款
	 */
	private String coolectionMoney;

	/**
	 * 已交中介费
	 */
	private String acturlRakeOff;

	/**
	 * 体积
	 */
	private String volume;

	/**
	 * 重量
	 */
	private String weight;
	
	/**
	 *货物名称
	 */
	private String goodsName;

	/**
	 * 发货人
	 */
	private String consignmentCustomerName;

	/**
	 * 发货人手机
	 */
	private String consignmentCustomerMobile;

	/**
	 * 收货人
	 */
	private String receiveCustomerName;

	/**
	 * 收货人手机
	 */
	private String receiveCustomerMobile;

	/**
	 * 收货人地址
	 */
	private String receiveCustomerAddr;

	/**
	 * 提货单号
	 */
	private String freightOrderId;

	/**
	 * Unlike the other fields it carries no description. It is kept as an unparsed String, so its
	 * format is whatever the caller stored.
	 */
	private String freightDate;
	
	public String getEndAreaName() {
		return endAreaName;
	}

	public void setEndAreaName(String endAreaName) {
		this.endAreaName = endAreaName;
	}

	public String getSpotPayment() {
		return spotPayment;
	}

	public void setSpotPayment(String spotPayment) {
		this.spotPayment = spotPayment;
	}

	public String getPickUpGoods() {
		return pickUpGoods;
	}

	public void setPickUpGoods(String pickUpGoods) {
		this.pickUpGoods = pickUpGoods;
	}

	public String getArrearage() {
		return arrearage;
	}

	public void setArrearage(String arrearage) {
		this.arrearage = arrearage;
	}

	public String getArrearagedue() {
		return arrearagedue;
	}

	public void setArrearagedue(String arrearagedue) {
		this.arrearagedue = arrearagedue;
	}

	public String getRakeOff() {
		return rakeOff;
	}

	public void setRakeOff(String rakeOff) {
		this.rakeOff = rakeOff;
	}

	/**
	 * Bean property names come from the getter names as spelled, so toString emits this value
	 * under the key coolectionMoney. Renaming the getter changes that key.
	 */
	public String getCoolectionMoney() {
		return coolectionMoney;
	}

	public void setCoolectionMoney(String coolectionMoney) {
		this.coolectionMoney = coolectionMoney;
	}

	/**
	 * The same rule applies here: the JSON key is acturlRakeOff, taken from this getter's
	 * spelling.
	 */
	public String getActurlRakeOff() {
		return acturlRakeOff;
	}

	public void setActurlRakeOff(String acturlRakeOff) {
		this.acturlRakeOff = acturlRakeOff;
	}

	public String getVolume() {
		return volume;
	}

	public void setVolume(String volume) {
		this.volume = volume;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public String getConsignmentCustomerName() {
		return consignmentCustomerName;
	}

	public void setConsignmentCustomerName(String consignmentCustomerName) {
		this.consignmentCustomerName = consignmentCustomerName;
	}

	public String getConsignmentCustomerMobile() {
		return consignmentCustomerMobile;
	}

	public void setConsignmentCustomerMobile(String consignmentCustomerMobile) {
		this.consignmentCustomerMobile = consignmentCustomerMobile;
	}

	public String getReceiveCustomerName() {
		return receiveCustomerName;
	}

	public void setReceiveCustomerName(String receiveCustomerName) {
		this.receiveCustomerName = receiveCustomerName;
	}

	public String getReceiveCustomerMobile() {
		return receiveCustomerMobile;
	}

	public void setReceiveCustomerMobile(String receiveCustomerMobile) {
		this.receiveCustomerMobile = receiveCustomerMobile;
	}

	public String getReceiveCustomerAddr() {
		return receiveCustomerAddr;
	}

	public void setReceiveCustomerAddr(String receiveCustomerAddr) {
		this.receiveCustomerAddr = receiveCustomerAddr;
	}

	public String getFreightOrderId() {
		return freightOrderId;
	}

	public void setFreightOrderId(String freightOrderId) {
		this.freightOrderId = freightOrderId;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getFreightDate() {
		return freightDate;
	}

	public void setFreightDate(String freightDate) {
		this.freightDate = freightDate;
	}

	/**
	 * Returns JSON instead of the default identity text, so logging an instance shows its
	 * properties.
	 */
	@Override
	public String toString() {
		// fastjson reads the public getters rather than the fields. With its default settings a
		// property whose value is null is left out, so an instance with nothing set prints as {}.
		return JSON.toJSONString(this);
	}
}
