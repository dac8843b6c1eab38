package com.velrevex.special_route.entity;

/**
 * Totals and counts are strings, so parse them before summing.
 */
public class QueryLoadedWaybills {
	public String id;// 运单id
	public String goodsName;// 品名
	public String totalWeight;// 重量
	public String totalVolume;// 体积
	public String totalNumber;// 件数
	public String startBranchName;// 发站
	public String transferBranchName;// 收货
	public String deliveryWayName;// 提送货方式 (0.线下自提 1.送货上门 )
	public String totalCost;// 运费
	public String paymentTypeName;// 支付方式 (0.现付 1.到付 2.协议 3.月结 4.签封返 ）
	public String waybillNo;// 运单号
	public String waybillStatusName;//运单状态
	public String createTime;
	public String updateTime;
	public String totalFreight;
}
