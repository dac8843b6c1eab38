/*
 * Pairs a waybill id with its update time, both kept as strings in public fields that either
 * constructor can fill.
 */
package com.velrevex.special_route.entity;

import com.velrevex.app.lib.bean.BaseEntity;

public class WaybillsAndUpdataTime extends BaseEntity {
    public String waybillId;
    public String updateTime;

    public WaybillsAndUpdataTime(){}

    public WaybillsAndUpdataTime(String waybillId, String updateTime) {
        this.waybillId = waybillId;
        this.updateTime = updateTime;
    }
}
