package com.velrevex.special_route.entity;

public class UnloadBranchsEntity {


    /**
     * Defaults to 0 so the value is never null when the response leaves it out.
     */
    public Long arrivalTime = 0L;

    public String arrivalPayment;

    /**
     * [
     * {
     * "branchName": "铁道站", //营业部名称
     * "arrivalTime": 1552611970000, //到达时间
     * "arrivalPayment": "50" //下车费用
     * },
     * {
     * "branchName": "东莞站",
     * "arrivalTime": 1552611970000,
     * "arrivalPayment": "20"
     * }
     * ]
     */
    public String branchName;
}
