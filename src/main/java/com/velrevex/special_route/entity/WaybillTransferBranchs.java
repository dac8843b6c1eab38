package com.velrevex.special_route.entity;

/**
 * Transfer branch with its arrival payment. It carries both id and unloadBranchId.
 */
public class WaybillTransferBranchs {

    /**
     * branchName (string, optional): 换乘营业部名称 ,
     * arrivalPayment (string, optional): 到付金额
     */
    public String arrivalPayment;
    public String branchName;
    public String id;

    public String unloadBranchId;
}
