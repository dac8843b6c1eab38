/*
 * Holds summed cost, weight, volume, collection charge and counts for loaded waybills as strings.
 */
package com.velrevex.special_route.entity;

public class WaybillsSumLoadEntity {

    public String totalCost;
    public String totalWeight;
    //代收货款
    public String collectionCharge;
    public String totalVolume;
    public String waybillNum;
    public String totalNumber;
}
