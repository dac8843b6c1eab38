/*
 * Computes the haversine great-circle distance in meters between two points given in degrees, on a
 * sphere of radius 6378137 m, and tests whether a point lies within a radius.
 */
package com.velrevex.special_route.utils;

/**
 * 经纬度距离计算
 */
public class DistanceUtil {
	
	private static final double EARTH_RADIUS = 6378137.0;

	/**
	* 获取两个经纬度之间的距离
	* @param lng1
	* @param lat1
	* @param lng2
	* @param lat2
	* @return
	*/
	public static double distanceByLngLat(Double lng1,Double lat1,Double lng2,Double lat2){
		double radLat1 = lat1 * Math.PI / 180;
		double radLat2 = lat2 * Math.PI / 180;
		
		double a = radLat1 - radLat2;
		double b = lng1 * Math.PI / 180 - lng2 * Math.PI / 180;
		
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + 
							   Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));

		 s = s * EARTH_RADIUS;
		 // Rounds to 4 decimal places: 1234.567891 becomes 12345678.91, rounds to 12345679, and is
		 // divided back to 1234.5679.
		 s = Math.round(s * 10000) / 10000.0;
		return s;
	}
	
	/**
	 * 判断一个坐标点是否在指定坐标半径内
	 */
	public static boolean withinRange(Double lng1,Double lat1,Double lng2,Double lat2,Double radius){
		double distance = distanceByLngLat(lng1,lat1,lng2,lat2);
		// The comparison is strict, so a point exactly at radius counts as out of range.
		return radius>distance;
	}
}
