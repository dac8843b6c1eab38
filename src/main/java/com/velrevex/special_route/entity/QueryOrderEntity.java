/*
 * Holds one order row for list screens as strings, inheriting from BaseEntity. The only behaviour
 * is getVolume(), which reads the server's totalVolume instead of computing it from length, width
 * and height the way QueryOrderDetailEntity.volume() does.
 */
package com.velrevex.special_route.entity;

import android.text.TextUtils;

import com.velrevex.app.lib.bean.BaseEntity;

public class QueryOrderEntity extends BaseEntity {

    public String startAreaName;
    public String endAreaName;
    public String paymentWay; // 付款方式
    public String receiptNumber; // 回单份数
    public String isEvaluate; // 是否已评价
    public String  waybillStatus;
    public String totalCharge;
    public String totalAmount;
    public String actualCost;
    public String totalCost;
    public String deposit;
    public String insurance;
    public String insuranceDownloadUrl;
    public String pickCharge;
    public String deliveryCharge;
    public String createTime;
    public String  goodsName;
    public String pickWay;
    public String deliveryWay;
    public String orderNo;
    public String tradeNo;
    public String id;
    public String waybillId;
    public String waybillNo;

    public String consigneeName;
    public String consigneePhone;
    public String consigneeAddress;
    public String invoiceAmount;
    public String isExpress;
    public String isSystemPrice;
    public String oilCardDeduction;
    public String shipperAddress;
    public String shipperName;
    public String shipperPhone;
    public String freight;
    public String pickBranchAddress;
    public String deliveryBranchAddress;
    public String pickDistance;
    public String deliveryDistance;
    public String remark;
    public String receiptStatus;
    public String submitTime;
    public String totalVolume;
    /**
     * Returns "0" when totalVolume is null or empty and otherwise returns it as is. Unlike the
     * detail entity's volume(), the field itself is never modified.
     */
    public String getVolume(){
        if(TextUtils.isEmpty(totalVolume)) return "0";
        return  totalVolume;
    }
    public String height;
    public String length;
    public String width;
    public String weight;
}
