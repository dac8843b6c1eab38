package com.velrevex.special_route.entity;

/**
 * Totals for a load query, all held as strings.
 */
public class LoadsSumEntity {
    public  String loadNum;//总配载单数
    public  String loadTotalFreight;//总运费,
    public  String loadArrivalPayment;//总到付",
    public  String waybillTotalCost;//总盈亏",
    public  String waybillKickback;//总返款",
    public  String loadProfit;//总收益",

}
