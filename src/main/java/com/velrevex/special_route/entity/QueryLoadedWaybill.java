/*
 * Holds the waybills and the unLoadWaybills for a load, each paired with its own
 * WaybillsSumLoadEntity totals.
 */
package com.velrevex.special_route.entity;

import java.util.List;

/**
 * 查询配载详情运单列表List 和 运单总和 实体类
 *
 */
public class QueryLoadedWaybill {
	public List<QueryLoadedWaybills> waybills;
	public WaybillsSumLoadEntity waybillsSum;
	public List<QueryLoadedWaybills> unLoadWaybills;
	public WaybillsSumLoadEntity unLoadWaybillsSum;

}
