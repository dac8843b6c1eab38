package com.velrevex.special_route.entity;

import com.velrevex.app.lib.bean.BaseEntity;

/**
 * Profile of the logged-in user. id, userType and the two flags are ints, while branchId is a
 * String.
 */
public class UserInfo extends BaseEntity {
    /**
     *     id : 用户ID ,
     *     username (string, optional): 账户名 ,
     *     realname (string, optional): 真实名称(注册公司名) ,
     *     nickname (string, optional): 昵称 ,
     *     headPhoto (string, optional): 头像 ,
     *     balance (string, optional): 余额 ,
     *     hasPayPassword : 是否设置了支付密码 ,
     *     isProtocolUser : 是否签署了充值货款代收协议 ,
     *     companyName (string, optional): 公司名称 ,
     *     companyCode (string, optional): 公司编码 ,
     *     userType (integer, optional),
     *     branchId : 营业部id ,
     *     companyBranchName (string, optional): 营业部名称 ,
     *     companyBranchAddress :(string, optional) 营业部地址
     */

    public int id;
    public String username;
    public String realname;
    public String userPassword;
    public String nickname;
    public String headPhoto;
    public String balance;
    /**
     * Int flags default to 0 when the response leaves them out, so a missing flag and an explicit
     * 0 look the same.
     */
    public int hasPayPassword;
    public int isProtocolUser;
    public String companyName;
    public String companyCode;
    public int userType;
    public String branchId;
    public String companyBranchName;
    public String companyBranchAddress;
}
