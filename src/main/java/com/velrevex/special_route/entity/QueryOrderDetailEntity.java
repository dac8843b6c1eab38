/*
 * Holds one order's full detail as string fields: goods size, shipper and consignee, fees, status,
 * and the driver and waybill once assigned. volume() and clearzZero() both rewrite fields in
 * place, so any later read sees the normalized values. SaveShipperOrderEntity.setData copies most
 * of these fields into an order that is being submitted again.
 */
package com.velrevex.special_route.entity;

import android.text.TextUtils;

public class QueryOrderDetailEntity {

    // 发布订单需要的数据
    public String id;
    public String orderNo;
    public String goodsId;
    public String goodsName;
    public String number; // 件数
    public String weight; // 重量
    public String length; // 长
    public String width;  // 宽
    public String height; // 高
    public String isSystemPrice; // 是否使用系统运费价格，Int（0否，1是）
    public String freight; //  运输费
    public String shipperName; // 发货人名称
    public String shipperPhone; // 发货人手机号
    public String shipperAddress; // 发货人地址
    public String consigneeName; // 收货人名称
    public String consigneePhone;  // 收货人手机号
    public String consigneeAddress; // 收货人地址
    public String invoiceAmount; // 开票金额
    public String payWay; // 支付方式
    public String pickWay; // 取货方式，Int（1自提，2揽收）
    public String pickCharge; // 取货费
    public String pickTime;
    public String invoiceRate; // 开票费率
    public String deliveryWay; // 派送方式，Int（1自提，2配送）
    public String deliveryCharge; //  派送费
    public String isExpress; //是否传输影像回单，Int（0否，1是）
    public String receiptNumber; // 回单份数
    public String receiptStatus; // 回单状态
    public String insurance; // 保险费
    public String tradeNo; // 三方支付交易号
    public String consigneeLng; // 收货人经度
    public String shipperLat; // 发货人纬度
    public String consigneeLat; // 收货人纬度
    public String oilCardDeduction; // 油卡抵扣金额
    public String paymentWay; // 付款方式
    public String arrivalPayment; // 到付金额
    public String shipperLng; // 发货人经度
    public String deliveryTime; // 派送描述
    public String deliveryBranchAddress; // 配送地址
    public String pickBranchAddress; // 揽货地址
    public String deliveryDistance; // 配送距离
    public String pickDistance; // 取货距离
    public String deposit; // 保证金
    public String targetCompanyCode; // 下单公司代码
    public String totalVolume;  //货物总体积(m^3)
    public String remark; // 备注
    public Long createTime;  // 下单时间
    /**
     * Starts at 0L, unlike createTime, which stays null until it is assigned.
     */
    public Long submitTime =0L;
    public String payStatus; //支付状态

    public String orderStatus; // 订单状态 0.待支付 1.待接单 2.已接单 3.配货中 4.待发货 5.运送中 6.已签收 7.已取消
    public String insuranceDownloadUrl; // 保价声明下载地址
    public String waybillNo; // 运单号
    public String waybillId;
    public String waybillStatus; // 运单状态
    public String pickPlateNumber; // 车牌号
    public String pickDriverName; // 司机名称
    public String pickDriverPhone; // 司机电话
    public String actualCost; // 实收
    public String totalCharge; // 运输费
    public String totalCost; // 总费用
    public String isEvaluate; // 是否已评价

    public String startAreaCode; // 起始地区域代码
    public String startAreaName; // 起始地区域名称
    public String endAreaCode; // 目的地区域代码
    public String endAreaName; // 目的地区域名称


    /**
     * Multiplies length × width × height and returns the product as a string. Any empty dimension
     * is first written back as "0", so the stored field changes too. For example, length "2",
     * width "3", height "4" gives "24.0", and an empty width gives "0.0". A non-numeric value
     * makes Double.parseDouble throw NumberFormatException.
     */
    public String volume(){
        if(TextUtils.isEmpty(length)) length = "0";
        if(TextUtils.isEmpty(width)) width = "0";
        if(TextUtils.isEmpty(height)) height = "0";
        return "" + (Double.parseDouble(length) * Double.parseDouble(width) * Double.parseDouble(height));
    }

    /**
     * Normalizes eleven fee fields in place through the private helper below: an empty value
     * becomes "0" and ".00" is stripped. For example, "12.00" becomes "12", while "12.50" stays as
     * it is. declaredValue is covered here even though it is declared after the methods.
     */
    public void clearzZero(){
        pickCharge = clearzZero(pickCharge);
        deliveryCharge = clearzZero(deliveryCharge);
        deposit = clearzZero(deposit);
        insurance = clearzZero(insurance);
        invoiceAmount = clearzZero(invoiceAmount);
        oilCardDeduction = clearzZero(oilCardDeduction);
        totalCharge = clearzZero(totalCharge);
        freight = clearzZero(freight);
        actualCost = clearzZero(actualCost);
        totalCost = clearzZero(totalCost);
        declaredValue = clearzZero(declaredValue);
    }

    /**
     * Returns "0" for null or empty input. Otherwise it removes each ".00" occurrence with
     * String.replace and returns the rest unchanged.
     */
    private String clearzZero(String str) {
        if(TextUtils.isEmpty(str)){
            return "0";
        }
        return  str.replace(".00", "");
    }

    public String declaredValue; // 申明价值
}
