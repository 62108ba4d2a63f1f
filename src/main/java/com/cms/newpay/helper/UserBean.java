/*
 * Plain serializable holder of the logged-in user's fields, persisted whole by UserManger through
 * SpUtil.
 */
package com.cms.newpay.helper;

import java.io.Serializable;

public class UserBean implements Serializable {

    public String token;
    public String userId;
    public String userName;
    public String membership;   // 是否为会员
    public String userType;
    public String membershipExpireTime;

}
