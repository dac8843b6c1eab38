package com.velrevex.special_route.entity;

import java.util.List;

/**
 * Platform order detail. The documented fields are followed by further charge breakdown fields,
 * from spotPayment to actualDeliveryCharge, which are also read as plain strings.
 */
public class QueryPlatformOrderDetail {

    /**
     id (string, optional): 运单ID ,
     orderNo (string, optional): 运单号 ,
     consigneeName (string, optional): 收货人 ,
     consigneePhone (string, optional): 收货人手机号 ,
     consigneeAddress (string, optional): 收货人地址 ,
     shipperName (string, optional): 发货人 ,
     shipperPhone (string, optional): 发货人手机号 ,
     shipperAddress (string, optional): 发货人地址 ,
     totalAmount (string, optional): 支付费用(总金额) ,
     goodsNumber (string, optional): 总件数 ,
     totalVolume (string, optional): 总体积 ,
     goodsWeight (string, optional): 总重量 ,
     startAreaName (string, optional): 始发地 ,
     endAreaName (string, optional): 目的地 ,
     waybillStatus (string, optional): 运单状态值 ,
     cardPayment (string, optional): 卡付 ,
     arrivalPayment (string, optional): 到付金额 ,
     backPayment (string, optional): 回单付 ,
     actualTotalCost (string, optional): 金额总计 ,
     remark (string, optional): 备注信息 ,
     insurance (string, optional): 保险付 ,
     totalCost (string, optional): 费用金额 ,
     receiptStatus (string, optional): 回单状态 ,
     receiptNumber (string, optional): 回单份数 ,
     isExpress (string, optional): 是否快递 ,
     goods (Array[OrderGoodsEntity], optional): 订单商品信息 ,
     insuranceDownloadUrl (string, optional): 保价声明下载地址
     */


    public String id;
    public String orderNo;
    public String consigneeName;
    public String consigneePhone;
    public String consigneeAddress;
    public String shipperName;
    public String shipperPhone;
    public String shipperAddress;
    /**
     * Per the field notes, totalAmount is the paid total, actualTotalCost the amount sum and
     * totalCost the fee amount. These three are not interchangeable.
     */
    public String totalAmount;
    public String goodsNumber;
    public String totalVolume;
    public String goodsWeight;
    public String startAreaName;
    public String endAreaName;
    public String waybillStatus;
    public String paymentWay; // 付款方式
    public String cardPayment;
    public String arrivalPayment;
    public String backPayment;
    public String actualTotalCost;
    public String createTime;
    public String remark;
    public String insurance;
    public String totalCost;
    public String receiptStatus;
    public String receiptNumber;
    public String isExpress;
    public String payWay;
    public String tradeNo;
    public String isEvaluate;
    public String freight;
    public String deliveryDistance;
    public String pickDistance;
    public String pickCharge;
    public String pickWay;
    public String deliveryCharge;
    public String deliveryWay;
    public String deliveryWayName;
    public String invoiceAmount;
    public String deposit;
    public String insuranceDownloadUrl;
    public String spotPayment;
    public String goodsPaymentDeduct;
    public String kickback;
    public String monthPayment;
    public String actualFreight;
    public String arrearagePayment;
    public String actualPickUpCharge;
    public String actualDeliveryCharge;
    /**
     * Goods of the order. The list is null until it is set, so check it before iterating.
     */
    public List<OrderGoodsEntity> goods;


    public String payStatus;
}
