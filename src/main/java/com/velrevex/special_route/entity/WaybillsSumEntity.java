/*
 * Holds summed waybill totals, counts and payment amounts as public strings, so each value must be
 * parsed before it can be added or compared.
 */
package com.velrevex.special_route.entity;

public class WaybillsSumEntity {

    public String totalFreight;
    public String totalCost;
    public String totalWeight;
    public String arrearagePayment;
    public String totalVolume;
    public String waybillNum;
    public String totalNumber;
    public String goodsPaymentDeduct;
    public String kickback;
    public String backPayment;
    //到付货款
    public String arrivalPayment;
    //现金货款
    public String spotPayment;
    public String cardPayment;
    //月结货款
    public String monthPayment;

}
