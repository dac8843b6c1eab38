package com.velrevex.special_route.entity;

import java.util.List;

/**
 * Unload branches with the charges for the shipment. Here selfReceive is documented as a 0/1 flag,
 * but the same name in QueryWaybillTransferBranchs is documented as a fee, so check which class is
 * in hand.
 */
public class QueryUnloadBranchsAndCharge {

    /**
     * unloadBranchs (Array[WaybillTransferBranchs], optional): 卸车营业部 ,
     * loadTime (string, optional): 提货时间 ,
     * spotPayment (string, optional): 现付 ,
     * backPayment (string, optional): 回单付 ,
     * remark (string, optional): 运输服务描述 ,
     * totalFreight (string, optional): 运费总计 ,
     * selfReceive (string, optional): 是否自提，0否，1是 ,
     * departOtherCharge (string, optional): 其他费用 ,
     * arrivalPayment (string, optional): 到付金额 ,
     * departLoadingCharge (string, optional): 装车费用 ,
     * arrearagePayment (string, optional): 欠款金额
     */

    public List<WaybillTransferBranchs> unloadBranchs;
    public String loadTime;
    public String spotPayment;
    public String backPayment;
    public String remark;
    public String totalFreight;
    public String selfReceive;
    public String departOtherCharge;
    public String arrivalPayment;
    public String departLoadingCharge;
    public String arrearagePayment;

    public String backPaymentOilCardMoney;
    public String spotPaymentOilCardMoney;


}
