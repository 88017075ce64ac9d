package com.ali.user.mobile.register.service;

import com.ali.user.mobile.rpc.AccountRpc;
import com.alipay.aliusergw.biz.shared.processer.register.vo.RegPreVerifyRes;
import com.alipay.aliusergw.biz.shared.processer.register.vo.RegStatusRes;
import com.google.gson.JsonObject;

/**
 * Stand-in for the login SDK's register service: the account server's register calls.
 */
public class UserRegisterService {

    /**
     * Opens a register session for the phone number; its token goes with the SMS calls.
     */
    public RegPreVerifyRes preVerify(String countryCode, String mobile) {
        JsonObject request = new JsonObject();
        request.addProperty("countryCode", countryCode);
        request.addProperty("mobile", mobile);
        return AccountRpc.call("register/preVerify", request, RegPreVerifyRes.class);
    }

    /**
     * Checks the SMS code of the session and tells whether the phone is new or registered.
     */
    public RegStatusRes verifySMSandMobileStatus(String token, String checkCode) {
        JsonObject request = new JsonObject();
        request.addProperty("token", token);
        request.addProperty("checkCode", checkCode);
        return AccountRpc.call("register/verify", request, RegStatusRes.class);
    }
}
