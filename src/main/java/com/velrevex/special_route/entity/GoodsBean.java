/*
 * Pairs a goods name with its id.
 */
package com.velrevex.special_route.entity;

import com.velrevex.app.lib.bean.BaseEntity;

public class GoodsBean extends BaseEntity {
	public String goodsName;
	public String goodsId;
	
}
