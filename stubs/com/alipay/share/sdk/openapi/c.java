package com.alipay.share.sdk.openapi;

/**
 * Stand-in for the payment app's share SDK web page object (its obfuscated name).
 */
public class c implements APMediaMessage.IMediaObject {

    public String webpageUrl;
}
