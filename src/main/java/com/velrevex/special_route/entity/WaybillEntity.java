package com.velrevex.special_route.entity;

/**
 * One loading entry. The only constructor requires time, date and waybillInfo together.
 */
public class WaybillEntity {

    /**
     * waybillInfo (string, optional): 运单装载信息 ,
     * time (string, optional): 运单装载时间 ,
     * date (string, optional): 运单装载时间
     */

    public String time;
    public String date;
    public String waybillInfo;

    public WaybillEntity(String time,String date,String waybillInfo){
        this.time = time;
        this.date = date;
        this.waybillInfo = waybillInfo;
    }
}
