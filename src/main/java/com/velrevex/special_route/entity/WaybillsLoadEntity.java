/*
 * Holds one waybill row as public String fields with no logic, so freights, costs, volumes, counts
 * and times arrive as text and must be parsed before any arithmetic or sorting.
 */
package com.velrevex.special_route.entity;

public class WaybillsLoadEntity {

    /**
     * 总运费
     */
    public String totalFreight;

    /**
     * 收货点名称
     */
    public String transferBranchName;

    /**
     * 总费用
     */
    public String totalCost;

    /**
     * ID
     */
    public String id;

    /**
     * 批次号id
     */
    public String waybillBatchId;

    /**
     * 发货点名称
     */
    public String startBranchName;

    /**
     * 总体积
     */
    public String totalVolume;

    //货运单号
    public String waybillNo;

    public String receiptNumber;

    //品名
    public String goodsName;

    //配送方式
    public String deliveryWay;
    public String deliveryWayName;

    // 付款方式
    public String paymentType;
    public String paymentTypeName;

    /**
     * Weight, count and createTime are strings too, so a null or empty value must be handled
     * before conversion.
     */
    public String totalWeight;
    public String totalNumber;
    public String createTime;

    public String waybillStatusName;

    public String receiptRequirement;

}
