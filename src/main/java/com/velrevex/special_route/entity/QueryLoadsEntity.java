/*
 * Holds one row of a load query: ids, truck and driver, status, branches, times and totals. Every
 * field is a String, including counts and amounts, so numeric use needs parsing and a null check.
 */
package com.velrevex.special_route.entity;

public class QueryLoadsEntity {
    public  String id;// : "1fba8cd1-0000-0111-0118-000000000002",
    public  String loadId;// : "80f41cfb-70f1-4368-bca7-011ad463646c",
    public  String totalFreight;// : "800.00",
    public  String totalCost;// : "200.00",
    public  String driverId;// : "80f41cfb-70f1-4368-bca7-011ad463646c",
    public  String truckId;// : "1fba8cd1-0000-0000-0118-000000000002",
    public  String loadNo;// : "20150605100157633501",
    public  String plateNumber;// : "6666",
    public  String realname;
    public  String phoneNumber;
    public  String isPushLoad;// : "1",
    public  String departureTime;// : "2015-06-05 10:02:01",
    public  String arriveTime;// : "2015-06-05 10:02:01",
    /**
     * Holds the code, while loadStatusName holds its text, as in the sample "30" beside "已抵达".
     */
    public  String loadStatus;// : "30",
    public  String loadStatusName;// : "已抵达",
    public  String startBranchName;// : "测试二",
    public  String startBranchId;// : "1fba8cd1-0000-0111-0118-000000000001",
    public  String endBranchNames;// : "测试二",
    public  String loadTime;// : "2015-06-05 10:01:57",
    /**
     * The sample shows null here, and the same holds for totalVolume and totalNumber, so these
     * totals may be absent.
     */
    public  String totalWeight;// : null,
    public  String totalVolume;// : null,
    public  String totalNumber;// : null,
    /**
     * The sample shows a bare number, which is stored as a string.
     */
    public  String waybillNum;// : 2

}
