/*
 * Only builds the ServiceRequest descriptors for account and session calls and does not send them.
 * Every method starts a new request on the inherited DOMAIN, sets a resource and version from
 * ServiceConstants, and adds any caller argument as a named parameter. Each call returns a fresh
 * object, so the requests share no state.
 */
package com.alibaba.cconsole.rpc.api;

import com.alibaba.cchannel.rpc.ServiceRequest;
import com.alibaba.cconsole.rpc.constant.ServiceConstants;

public class AccountSessionApi extends ApiBase {

    public ServiceRequest getUserAccountInfo() {
        return new ServiceRequest().setDomain(DOMAIN)
            .setResource(ServiceConstants.ALIYUN_USER_ACCOUNT)
            .setVersion(ServiceConstants.ALIYUN_USER_ACCOUNT_VERSION);
    }

    public ServiceRequest getHomeTips() {
        return new ServiceRequest().setDomain(DOMAIN)
            .setResource(ServiceConstants.TIPS_IN_HOME).setVersion(ServiceConstants.TIPS_IN_HOME_VERSION);
    }

    public ServiceRequest isOpenMFA() {
        return new ServiceRequest().setDomain(DOMAIN)
            .setResource(ServiceConstants.IS_OPEN_MFA).setVersion(ServiceConstants.IS_OPEN_MFA_VERSION);
    }

    /**
     * The caller's value goes in unchecked as the parameter named "code".
     */
    public ServiceRequest CheckMFA(String code) {
        return new ServiceRequest().setDomain(DOMAIN)
            .setResource(ServiceConstants.CHECK_MFA).setVersion(ServiceConstants.CHECK_MFA_VERSION)
            .addParameters("code", code);
    }

    /**
     * The callback argument is added as the "callback" parameter exactly as given.
     */
    public ServiceRequest getAliyunToken(String callback) {
        return new ServiceRequest().setDomain(DOMAIN)
            .setResource(ServiceConstants.GET_ALIYUN_TOKEN)
            .setVersion(ServiceConstants.GET_ALIYUN_TOEN_VERSION).addParameters("callback", callback);
    }

    public ServiceRequest getAccountBill() {
        return new ServiceRequest().setDomain(DOMAIN)
            .setResource(ServiceConstants.ALIYUN_USER_ACCOUNT_BILL)
            .setVersion(ServiceConstants.ALIYUN_USER_ACCOUNT_BILL_VERSION);
    }

    /**
     * The "version" parameter carries the caller's value and is separate from the request version
     * that setVersion fills from GET_STATIC_CONST_VERSION.
     */
    public ServiceRequest getConst(String version) {
        return new ServiceRequest().setDomain(DOMAIN)
            .setResource(ServiceConstants.GET_STATIC_CONST).addParameters("version", version)
            .setVersion(ServiceConstants.GET_STATIC_CONST_VERSION);
    }
}
