package com.velrevex.special_route.entity;

/**
 * Reply to a save. orderId identifies the saved order, and all three values are strings.
 */
public class SaveShipperOrderResult {

    /**
     * orderId (string, optional): 运单ID ,
     * restNumber (string, optional),
     * actualCost (string, optional)
     */
    public String orderId;
    public String restNumber;
    public String actualCost;
}
