package com.velrevex.special_route.entity;

/**
 * One payment record. createTime is documented as an integer but is held as a String, so parse it
 * before using it as a time.
 */
public class QueryPaysEntity {
    /**
     * id (string, optional): id标识 ,
     * payWay (string): 交易方式
     *
     * payType (string): 交易类型
     *
     * payMoney (string, optional): 支付金额 ,
     * money (string, optional): 金额 ,
     * createTime (integer, optional): 交易时间 ,
     * status (string, optional): 交易状态 ,
     * tradeNo (string, optional): 交易单号
     * remark (string, optional):  运单号
     */
    public String id;
    public String payWay;
    public String payType;
    public String money;
    public String createTime;
    public String status;
    public String tradeNo;
    public String payMoney;
    public String remark;
}
