package com.velrevex.special_route.entity;

import java.util.List;

/**
 * Per the field notes, a null unloadBranchs means self pickup, and selfReceive then carries the
 * pickup fee.
 */
public class QueryWaybillTransferBranchs {

    /**
     *
     * unloadBranchs (Array[WaybillTransferBranchs], optional): 下车营业部，为null时，表示属于自提 ,
     * selfReceive (string, optional): 自提费用，客户未下车，则显示自提费用 ,
     * arrivalPayment (string, optional): 到付 金额
     */
    public String arrivalPayment;
    public List<WaybillTransferBranchs> unloadBranchs;
    public String selfReceive;
}
