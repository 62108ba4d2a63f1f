package com.cms.newpay.um.login;

/**
 * WeChat authorisation result: the one-time code the server exchanges for the user.
 */
public class AuthModel {
    public String code;
}
