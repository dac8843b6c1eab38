package com.velrevex.special_route.entity;

import com.velrevex.app.lib.bean.BaseEntity;

/**
 * One track point. longitude and latitude are strings and must be parsed before numeric use.
 * realname and mobilePhone are carried in addition to the documented fields.
 */
public class TruckTrackInfo extends BaseEntity {

    /**
     * locationTime (string): 定位时间 ,
     * locationFrom (string, optional): 定位来源 ,
     * longitude (string): 经度 ,
     * latitude (string): 纬度 ,
     * address (string, optional): 地址描述
     */

    public String realname;
    public String locationTime;
    public String locationFrom;
    public String longitude;
    public String latitude;
    public String mobilePhone;
    public String address;
}
