package com.ali.user.mobile.app.service;

import com.ali.user.mobile.register.service.UserRegisterService;

/**
 * Stand-in for the login SDK's service registry: the one register service.
 */
public class BizServiceManager {

    private static final UserRegisterService REGISTER_SERVICE = new UserRegisterService();

    public static UserRegisterService getUserRegisterService() {
        return REGISTER_SERVICE;
    }
}
