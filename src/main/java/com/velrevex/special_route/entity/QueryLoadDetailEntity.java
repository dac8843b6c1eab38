/*
 * Holds one load's full detail: its waybills and their totals, per-branch unloading fees, the
 * payment split, oil-card data, cargo totals, and the truck and driver. Every amount and count is
 * a string.
 */
package com.velrevex.special_route.entity;

import java.util.List;

public class QueryLoadDetailEntity {
    public String id;// 配载单号
    public List<WaybillsLoadEntity> waybills;//运单List
    public String loadTime;
    public String departLoadingCharge;//发车装卸费
    public String departOtherCharge;//发车其他费用
    public List<UnloadBranchsEntity> unloadBranchs;//卸车费用

    public String backPayment;//返款金额
    public String totalFreight;//运费合计
    public String selfReceive;//员工自提
    public String spotPayment;//现付
    public String arrearagePayment;//欠付
    public String arrivalPayment;//到付
    public String remark;//配载备注
    public String loadNo;
    public String loadStatus;
    public String loadStatusName;
    public String departureTime;
    public String startBranchName;
    public String endBranchNames;
    /**
     * Named differently from CalculateLoadCharge's backPaymentOilCardMoney, so mapping by field
     * name treats them as separate keys.
     */
    public String backOilCardMoney;// 返款油品金额
    public String spotPaymentOilCardNo;// 现付油品卡卡号
    /**
     * Likewise differs from CalculateLoadCharge's spotPaymentOilCardMoney.
     */
    public String spotOilCardMoney;// 现付油品金额
    public String backPaymentOilCardNo;// 回返现付油品卡卡号
    public String insuranceCharge;// 保险费
    public String totalNumber;// 件数合计
    public String totalWeight;// 重量合计
    public String totalVolume;// 体积合计
    public String plateNumber;// 车牌号
    public String realname;// 司机姓名
    public String phoneNumber;// 司机电话
    /**
     * Totals for the waybills list above, kept in their own entity.
     */
    public WaybillsSumLoadEntity waybillsSum;





}
