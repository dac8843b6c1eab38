/*
 * Pairs a list of waybill rows with their summary totals.
 */
package com.velrevex.special_route.entity;

import java.util.List;

public class NewWaybillQueryEntity {
    public List<WaybillsQueryEntity> waybills;
    public WaybillsSumEntity waybillsSum;
}
