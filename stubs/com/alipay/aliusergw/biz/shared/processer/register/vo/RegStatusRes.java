package com.alipay.aliusergw.biz.shared.processer.register.vo;

/**
 * Stand-in for the account gateway's register status: 3006 the phone is verified and new (token
 * for the password step), 3007 the phone is already registered (h5Url of the web flow), other
 * codes refused with memo.
 */
public class RegStatusRes {

    public int resultStatus;
    public String token;
    public String h5Url;
    public String memo;
}
