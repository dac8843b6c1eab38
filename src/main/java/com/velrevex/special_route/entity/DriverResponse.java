/*
 * Describes a driver with licence, certificate, phone and vehicle type name, all as strings. The
 * two-argument constructor sets only id and realname, leaving the other fields null.
 */
package com.velrevex.special_route.entity;

import com.velrevex.app.lib.bean.BaseEntity;

/********************************
 * 描述：司机
 *******************************/
public class DriverResponse extends BaseEntity {
	public String id; // 司机Id
	public String realname; // 司机名字
	public String typeName; // 车型名称
	public String driverLicenseNo; // 驾驶证号
	public String remark; // 备注
	public String sex; // 性别
	public String qualificationCertNo; // 证件号
	public String createTime; // 创建时间
	public String phoneNumber; // 手机号


	public DriverResponse(){

	}
	public DriverResponse(String id, String realname) {
		super();
		this.id = id;
		this.realname = realname;
	}

}
