package com.velrevex.special_route.entity;

/**
 * Waybill search row. Totals and charges are strings, so parse them before arithmetic. isOrder and
 * endSiteName also appear in WaybillInfoEntity.
 */
public class WayBillQueryEntity {

    /**
     * receiptStatus (string, optional): 回单状态 ,
     * startBranchName (string, optional): 分拣营业部 ,
     * transferBranchName (string, optional): 分拣名称 ,
     * shipperAddress (string, optional): 发货人地址 ,
     * shipperPhone (string, optional): 发货人手机号 ,
     * consigneeAddress (string, optional): 收货人地址 ,
     * consigneePhone (string, optional): 收货人手机号 ,
     * pickCharge (string, optional): 揽货费用 ,
     * deliveryCharge (string, optional): 派送费用
     */
    public String id;
    public String waybillNo;
    public String shipperAddress;
    public String shipperPhone;
    public String consigneeAddress;
    public String receiptStatus;
    public String startAreaName;
    public String endAreaName;
    public String goodsName;
    public String totalFreight;
    public String totalVolume;
    public String totalWeight;
    public String pickWay;
    public String deliveryWay;
    public String startBranchName;
    public String transferBranchName;
    public String deliveryCharge;
    public String pickCharge;
    public String consigneePhone;
    public String insurance;
    public String insuranceDownloadUrl;
    public String waybillStatus;
    public String isOrder;
    public String endSiteName;
}
