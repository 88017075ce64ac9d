/*
 * Data holder for login session values; times and havanaId are longs, the rest strings.
 */
package com.alibaba.cconsole.rpc.model;

public class LoginModel {
    public String autoLoginToken;
    public long loginTime;
    public String sid;
    public long expires;
    public String userId;
    public String ecode;
    public long havanaId;
    public String nick;
}
