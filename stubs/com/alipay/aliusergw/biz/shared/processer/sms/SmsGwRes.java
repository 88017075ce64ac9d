package com.alipay.aliusergw.biz.shared.processer.sms;

/**
 * Stand-in for the account gateway's SMS answer: whether it worked, the message and the error code.
 */
public class SmsGwRes {

    public boolean success;
    public String msg;
    public String code;
}
