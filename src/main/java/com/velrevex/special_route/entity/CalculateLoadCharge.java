/*
 * Holds the charges entered for a load: departure fees, the payment split, oil-card amounts and
 * per-branch unloading payments.
 */
package com.velrevex.special_route.entity;

import com.velrevex.app.lib.bean.BaseEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 计算配载费用
 */
public class CalculateLoadCharge extends BaseEntity{
	public String departLoadingCharge;//发车装卸费
	public String departOtherCharge;//发车其他费用
	/**
	 * Starts at "0", like spotPaymentOilCardMoney; the other strings start null.
	 */
	public String backPaymentOilCardMoney="0";//返款油品金额
	public String backPayment;//返款金额
	public String totalFreight;//运费合计
	public String selfReceive;//员工自提
	public String spotPayment;//现付
	public String arrearagePayment;//欠付
	public String arrivalPayment;//到付
	public String remark;//配载备注
	public String id;// 配载单号
	public String loadTime;
	public String spotPaymentOilCardMoney="0";//现付油品金额
	
	
	/**
	 * Starts as an empty list, so branches can be added without a null check.
	 */
	public List<UnloadBranchsPayment> unloadBranchs =new 	ArrayList<UnloadBranchsPayment>();
}
