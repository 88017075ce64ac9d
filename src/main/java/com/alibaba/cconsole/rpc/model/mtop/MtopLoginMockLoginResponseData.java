/*
 * Payload of the mock-login response, which wraps a single LoginModel in the public field model.
 */
package com.alibaba.cconsole.rpc.model.mtop;

import com.alibaba.cconsole.rpc.model.LoginModel;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopLoginMockLoginResponseData implements IMTOPDataObject {
    public LoginModel model;
}
