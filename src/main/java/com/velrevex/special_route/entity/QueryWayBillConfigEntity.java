/*
 * Pairs a waybill id and number with the tiem string. There are two constructors: an empty one,
 * and one that sets all three fields.
 */
package com.velrevex.special_route.entity;

public class QueryWayBillConfigEntity {
    public String id;
    public String waybillNo;
    public String tiem;

    public QueryWayBillConfigEntity(){

    }

    public QueryWayBillConfigEntity(String id, String waybillNo, String tiem) {
        this.id = id;
        this.waybillNo = waybillNo;
        this.tiem = tiem;
    }
}
