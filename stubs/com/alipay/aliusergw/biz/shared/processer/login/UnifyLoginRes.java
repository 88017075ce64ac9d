package com.alipay.aliusergw.biz.shared.processer.login;

/**
 * Stand-in for the login SDK's login result: data is the JSON of the signed-in session (userId,
 * sid, nick, ecode, expires, loginTime, havanaId, autoLoginToken).
 */
public class UnifyLoginRes {

    public String data;
}
