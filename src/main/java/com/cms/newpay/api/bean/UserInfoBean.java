/*
 * Declares no fields, so getUserInfo results carry nothing beyond BaseBean itself.
 */
package com.cms.newpay.api.bean;

import java.io.Serializable;

public class UserInfoBean implements Serializable {
}
