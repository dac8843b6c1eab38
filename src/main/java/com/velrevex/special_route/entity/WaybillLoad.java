package com.velrevex.special_route.entity;

import com.velrevex.app.lib.bean.BaseEntity;

/**
 * One loading of the waybill onto a truck. loadTime is kept as a String.
 */
public class WaybillLoad  extends BaseEntity {

    /**
     * plateNumber (string, optional): 车牌号 ,
     * driverName (string, optional): 司机名称 ,
     * driverPhone (string, optional): 司机电话 ,
     * loadNo (string, optional): 装车编号 ,
     * loadTime (string, optional): 装车时间
     */

    public String plateNumber    ;
    public String driverName     ;
    public String driverPhone    ;
    public String loadNo         ;
    public String loadTime       ;
}
