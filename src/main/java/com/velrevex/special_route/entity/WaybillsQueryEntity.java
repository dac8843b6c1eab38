/*
 * Holds one waybill query result as public String fields with no behaviour of its own: numbers and
 * ids, branch and area names, totals, consignee and shipper contacts, status names and a download
 * link.
 */
package com.velrevex.special_route.entity;

public class WaybillsQueryEntity {

    public String pickWay;
    public String id;
    public String type;
    public String waybillNo;
    public String deliveryWay;
    public String orderNo;
    //是否签收
    public String isSign;
    public String paymentTypeName;
    public String goodsName;
    //总件数
    public String totalNumber;
    //上级点名称
    public String startBranchName;
    //当前点名称
    public String transferBranchName;
    //总重量
    public String totalWeight;
    //总体积
    public String totalVolume;
    //合计
    public String totalCost;
    //总运费
    public String totalFreight;

    /**
     * 当前点区域名称
     */
    public String endAreaName;
    public String startAreaName;
    /**
     * 收货人信息
     */
    public String consignee;
    public String consigneeAddress;
    public String consigneePhone;
    public String consigneeTelephone;

    //发货人信息
    public String shipper;
    public String shipperAddress;
    public String shipperPhone;
    public String shipperTelephone;

    public String waybillStatusName;

    public String createTime;

    public String receiptStatusName;

    /**
     * insuranceDownloadUrl may be null or empty, so check it before parsing or opening it.
     */
    public String insuranceDownloadUrl;
    
}
