/*
 * Holds a lighter order summary of string fields only: parties, goods weight and name, pick and
 * delivery ways with their charges, freight, creation time and the three dimensions. It has no
 * computed values.
 */
package com.velrevex.special_route.entity;

public class QueryOrdersEntity {

    public String id;
    public String orderNo;
    public String goodsWeight;
    public String goodsName;
    public String pickWay;
    public String pickCharge;
    public String deliveryWay;
    public String deliveryCharge;
    public String freight;
    public String shipperName;
    public String shipperPhone;
    public String shipperAddress;
    public String consigneeAddress;
    public String consigneeName;
    public String consigneePhone;
    public String createTime;
    public String height;
    public String length;
    public String width;
}
