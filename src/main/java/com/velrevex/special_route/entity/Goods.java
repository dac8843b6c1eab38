package com.velrevex.special_route.entity;

/**
 * All measures are strings, so parse them before doing arithmetic.
 */
public class Goods {
	public String number;// 件数
	public String length;// 长度
	public String width;// 宽度
	public String height;// 高度
	public String weight;// 重量
	public String volume;// 体积
	public String goodsName;// 货品名称
	public String goodsPackage;// 包装
}
