/*
 * Serializable place record for a located or map-picked point, holding its administrative names,
 * codes, address, coordinates, and time.
 */
package com.velrevex.special_route.entity;

import java.io.Serializable;

/**
 * 定位或地图选点得到的地区信息，经纬度为百度坐标；作为当前地区存于配置中（须可序列化）
 */
public class AreaInfo implements Serializable {
	public String province;
	public String city;
	public String district;
	public String cityCode;
	/** 区县编码 */
	public String adCode;
	public String detailAddress;
	public double latitube;
	public double longitude;
	/** 轨迹点的定位时间 */
	public String time;
}
