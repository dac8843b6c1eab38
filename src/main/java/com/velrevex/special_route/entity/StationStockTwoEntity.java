package com.velrevex.special_route.entity;

import java.util.List;

/**
 * Station stock response. It holds the waybill rows plus one summary object that carries the same
 * total fields as a row.
 */
public class StationStockTwoEntity {


    /**
    "unLoadWaybills": [
        {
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
        }
    ],
        "unLoadWaybillsSum": {
            "totalFreight": "10.000",
                "totalNumber": 1,
                "totalWeight": 1,
                "totalVolume": 0.0008,
                "totalCost": "10.000"
         }
    */
    public WaybillsSumEntity unLoadWaybillsSum;
    /**
     * Null until it is set, so check it before iterating.
     */
    public List<StationStockEntity> unLoadWaybills;

}
