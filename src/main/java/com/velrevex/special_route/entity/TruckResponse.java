package com.velrevex.special_route.entity;

import com.velrevex.app.lib.bean.BaseEntity;

/**
 * Truck record. createTime is a Long documented in seconds, while the other values stay strings.
 */
public class TruckResponse extends BaseEntity {

    /**
     * plateNumber (string, optional): 车牌号 ,
     * plateType (string, optional): 车牌类型 ,
     * plateTypeName (string, optional): 车牌类型名称 ,
     * plateColor (string, optional): 车牌颜色 ,
     * plateColorName (string, optional): 车牌颜色名称 ,
     * optCertNo (string, optional): 道路运营证号(营运证号) ,
     * taxpayerIdNo (string, optional): 纳税人识别号 ,
     * truckOwnTypeName (string, optional): 车辆所有类型名称 ,
     * owner (string, optional): 司机 ,
     * truckTypeName (string, optional): 车辆类型名称 ,
     * fullLoadWeight (string, optional): 标准核定载重 ,
     * length (string, optional): 车长 ,
     * remark (string, optional): 备注 ,
     * createTime (integer, optional): 创建秒时间 ,
     * loadWeight (string, optional): 载重
     */
    public String id;
    public String plateNumber;
    public String plateType;
    public String plateTypeName;
    public String plateColor;
    public String plateColorName;
    public String optCertNo;
    public String taxpayerIdNo;
    public String truckOwnTypeName;
    public String owner;
    public String truckTypeName;
    public String fullLoadWeight;
    public String length;
    public String remark;
    /**
     * A null value means the response supplied no creation time. Check the documented unit,
     * seconds, before converting.
     */
    public Long createTime;
    public String loadWeight;

    public TruckResponse(){

    }

    /**
     * Sets only id and plateNumber; every other field stays null.
     */
    public TruckResponse(String id,String plateNumber){
        this.id = id;
        this.plateNumber = plateNumber;
    }
}
