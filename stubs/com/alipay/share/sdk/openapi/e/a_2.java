package com.alipay.share.sdk.openapi.e;

import com.alipay.share.sdk.openapi.APMediaMessage;

/**
 * Stand-in for the payment app's share SDK send request (its obfuscated name).
 */
public class a_2 {

    public APMediaMessage message;

    public String transaction;
}
