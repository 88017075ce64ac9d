package com.alipay.aliusergw.biz.shared.processer.register.vo;

/**
 * Stand-in for the account gateway's answer to a register pre-check of a phone number: the
 * register session's token, or the reason it was refused.
 */
public class RegPreVerifyRes {

    public boolean success;
    public String token;
    public String memo;
}
