package com.alipay.share.sdk.openapi;

import com.alipay.share.sdk.openapi.e.a_2;

/**
 * Stand-in for the payment app's share SDK entry.
 */
public interface IAPApi {

    boolean sendReq(a_2 req);
}
