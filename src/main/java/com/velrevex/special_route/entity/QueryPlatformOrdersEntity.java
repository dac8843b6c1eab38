package com.velrevex.special_route.entity;

/**
 * Row of the platform order list. submitTime is documented as an integer but is held as a String.
 * paymentWayName carries the name form of the payment way.
 */
public class QueryPlatformOrdersEntity {
    /**
     * id (string, optional): 运单ID ,
     * orderNo (string, optional): 订单号 ,
     * shipperName (string, optional): 发货人名称 ,
     * shipperAddress (string, optional): 发货人地址 ,
     * shipperPhone (string, optional): 发货人手机号 ,
     * consigneeAddress (string, optional): 收获人地址 ,
     * totalCost (string, optional): 总费用 ,
     * submitTime (integer, optional): 提交时间
     */
    public String id;
    public String orderNo;
    public String shipperName;
    public String shipperAddress;
    public String shipperPhone;
    public String consigneeName;
    public String consigneeAddress;
    public String consigneePhone;
    public String startAreaName;
    public String endAreaName;
    public String goodsName;
    public String goodsNumber;
    public String totalVolume;
    public String goodsWeight;
    public String totalCost;
    public String actualTotalCost;
    public String submitTime;
    public String paymentWayName;
}
