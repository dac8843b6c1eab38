/*
 * Carries the latitude and longitude of a start branch and an end branch, all as strings.
 */
package com.velrevex.special_route.entity;

public class QueryBranchPositionEntity {
    public String startBranchLatitude;//起始网点纬度",
    public String startBranchLongitude;//起始网点经度",
    public String endBranchLatitude;// 结束网点纬度
    public String endBranchLongitude;//结束网点经度",

}
