package com.velrevex.special_route.entity;

import com.velrevex.app.lib.bean.BaseEntity;

import java.util.List;

/**
 * Login reply with the token, the profile and three boolean version flags.
 */
public class UserLoginResponse extends BaseEntity {

    /**
     * token (string, optional): token ,
     * userInfo (UserInfo),
     * areaVersion :(boolean, optional): 区域版本 ,
     * dictionaryVersion :(boolean, optional): 字典 版本 ,
     * clientConfigVersion :(boolean, optional): 客户端配置 版本 ,
     * branchs: (Array[BranchsPermission]
     */
    public String token;
    public UserInfo userInfo;
    public boolean areaVersion;
    public boolean dictionaryVersion;
    public boolean clientConfigVersion;
    /**
     * branchsPermission and branchs both hold BranchsPermission lists but are filled from
     * different keys. Either one may be null.
     */
    public List<BranchsPermission> branchsPermission;
    public List<BranchsPermission> branchs;
}
