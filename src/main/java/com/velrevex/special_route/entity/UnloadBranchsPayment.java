/*
 * Holds an unloading branch's ids, its name and its arrival payment, inheriting from BaseEntity.
 * The constructors fill nothing, only the unload branch id, or the id, unload branch id and name.
 */
package com.velrevex.special_route.entity;

import com.velrevex.app.lib.bean.BaseEntity;

public class UnloadBranchsPayment extends BaseEntity {

    /**
    id (string): ID ,
    arrivalPayment (string): 到付金额 ,
    name (string): 名称
     */
    public String id;
    // 卸货点
    public String unloadBranchId;
    // 到付金额
    public String arrivalPayment;
    // 卸货点名称
    public String name;

    public UnloadBranchsPayment(){

    }

    /**
     * Sets only unloadBranchId, so id, arrivalPayment and name stay null.
     */
    public UnloadBranchsPayment (String unloadBranchId){
        this.unloadBranchId = unloadBranchId;
    }

    public UnloadBranchsPayment(String id, String unloadBranchId, String name) {
        this.id = id;
        this.unloadBranchId = unloadBranchId;
        this.arrivalPayment = arrivalPayment;
        this.name = name;
    }
}
