package com.velrevex.special_route.entity;

/**
 * One waybill in station stock. The sample shows timestamps, volume and weight as numbers, but
 * every field here is held as a String.
 */
public class StationStockEntity {
    /**
    "id": "10143a7b921ed52a378432f6ee77bffd",
    "waybillNo": "18010900017",
    "startBranchName": "铁道站",
    "transferBranchName": "客运站",
    "deliveryWayName": "送货上楼",
    "deliveryWay": "3",
    "createTime": 1547883947000,
    "updateTime": 1548316811000,
    "goodsName": "1",
    "totalVolume": 0.0008,
    "totalWeight": 1,
    "totalFreight": "10.000",
    "totalNumber": 1,
    "paymentTypeName": "已付",
    "totalCost": "10.000"
    */
    public String id;
    public String waybillNo;
    public String startBranchName;
    public String transferBranchName;
    public String deliveryWayName;
    public String deliveryWay;
    public String updateTime;
    public String goodsName;
    public String totalVolume;
    public String totalWeight;
    public String totalFreight;
    public String totalNumber;
    public String paymentTypeName;
    public String totalCost;
    public String createTime;

}
