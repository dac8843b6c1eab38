/*
 * Describes one branch by id, code and name. The no-argument constructor leaves all three null, to
 * be filled field by field.
 */
package com.velrevex.special_route.entity;

import com.velrevex.app.lib.bean.BaseEntity;

public class BranchsPermission extends BaseEntity {
	public String branchId; // 网点id
	public String branchCode; // 网点 code
	public String branchName; // 网点名称

	public BranchsPermission(){

	}
	public BranchsPermission(String branchId, String branchCode, String branchName) {
		this.branchId = branchId;
		this.branchCode = branchCode;
		this.branchName = branchName;
	}
}
