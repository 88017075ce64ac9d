package com.ali.user.mobile.sms.service;

import com.ali.user.mobile.rpc.AccountRpc;
import com.alipay.aliusergw.biz.shared.processer.sms.SmsGwRes;
import com.google.gson.JsonObject;

/**
 * Stand-in for the login SDK's SMS service: the account server sends a code to a phone and checks
 * it.
 */
public class ClientSMSService {

    /**
     * @param biz what the code is for ("register": the session of token)
     */
    public SmsGwRes sendSms(String token, String mobile, String biz) {
        JsonObject request = new JsonObject();
        request.addProperty("token", token);
        request.addProperty("mobile", mobile);
        request.addProperty("biz", biz);
        return AccountRpc.call("sms/send", request, SmsGwRes.class);
    }

    public SmsGwRes verifySms(String mobile, String checkCode) {
        JsonObject request = new JsonObject();
        request.addProperty("mobile", mobile);
        request.addProperty("checkCode", checkCode);
        return AccountRpc.call("sms/verify", request, SmsGwRes.class);
    }
}
