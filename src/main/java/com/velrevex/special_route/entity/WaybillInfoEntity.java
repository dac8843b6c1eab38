package com.velrevex.special_route.entity;

import com.velrevex.app.lib.bean.BaseEntity;

import java.util.List;

/**
 * Full waybill detail. The people are named shipper and consignee here, not shipperName and
 * consigneeName as in the order classes.
 */
public class WaybillInfoEntity extends BaseEntity {

    /**
     id (string, optional): 运单ID ,
     waybillNo (string, optional): 运单号 ,
     waybillStatus (string, optional): 运单状态值 ,
     goodsName (string, optional): 货物名称 ,
     shipper (string, optional): 发货人 ,
     shipperAddress (string): 发货人地址 ,
     shipperPhone (string, optional): 发货人手机号 ,
     shipperTelephone (string, optional): 发货人固定电话 ,
     consignee (string): 收货人 ,
     consigneeAddress (string): 收货人地址 ,
     consigneePhone (string, optional): 收货人手机号 ,
     consigneeTelephone (string, optional): 收货人固定电话 ,
     createTime (integer, optional): 下单时间 ,
     deliveryWay (string, optional): 派送方式 ,
     deliveryWayName (string, optional): 派送方式名字 ,
     endSiteName (string, optional): 目的营业部 ,
     totalNumber (string, optional): 总件数 ,
     totalVolume (string, optional): 总体积 ,
     totalWeight (string, optional): 总重量 ,
     receiptStatus (string, optional): 回单状态 ,
     monthPayment (string, optional): 月结金额 ,
     kickback (string, optional): 返点费 ,
     spotPayment (string, optional): 现付 ,
     cardPayment (string, optional): 卡付 ,
     goodsPaymentDeduct (string, optional): 货款代收扣除 ,
     arrivalPayment (string, optional): 到付金额 ,
     arrearagePayment (string, optional): 欠款 ,
     backPayment (string, optional): 回单付 ,
     totalCost (string, optional): 金额总计 ,
     insurance (string, optional): 保险金额 ,
     waybillTrucks (Array[WaybillTruckEntity], optional): 车辆信息 ,
     waybillLoad (Array[WaybillLoad], optional): 装车时间信息 ,
     waybillLocations (Array[TruckTrackInfo], optional): 车辆轨迹信息 ,
     transferBranchName (string, optional): 换乘营业部名称
     */

    /**
     * remark := 备注
     */
    public String isOrder = "";
    public String receiptStatus; // 回单状态
    public String insurance; // 保险费
    public String insuranceDownloadUrl; //保险声明下载地址
    public String shipperAddress;
    public String shipperPhone;
    public String consigneeAddress;
    public String consigneePhone;
    public String pickWay;
    public String deliveryWay;
    public String deliveryCharge;
    public String pickCharge;
    public String waybillNo;
    public String waybillStatus;
    public String consigneeTelephone;
    public String goodsName;
    public String shipperTelephone;
    public String shipper;
    public String endAreaName;
    public String startBranchName;
    public String transferBranchName;
    public String branchMobilePhone;
    public String branchTelephone;
    public String totalWeight;
    public String totalVolume;
    public String totalNumber;
    public String remark;
    public String id;
    public String monthPayment; // 月结金额
    public String kickback;  // 返点费
    public String spotPayment; // 现付
    public String cardPayment;
    public String goodsPaymentDeduct;
    public String arrivalPayment;
    public String arrearagePayment;
    public String backPayment;
    public String totalCost;
    public String totalFreight;
    public String deliveryWayName; // 派送名称
    public String consignee;
    public String createTime;
    public String startAreaName;
    public String endSiteName; // 目的营业点
    public String receiptNumber;

    /**
     * These lists are null until they are set, so check them before iterating. goods and
     * waybillReceiptPhotos are carried in addition to the documented fields.
     */
    public List<Goods> goods; // 货物
    public List<WaybillTruckEntity> waybillTrucks; // 车辆信息
    public List<TruckTrackInfo> waybillLocations; // 轨迹信息
    public List<WaybillLoad> waybillLoad; //运单装车时间
    public List<WaybillReceiptPhotos> waybillReceiptPhotos; //回单照片
}
