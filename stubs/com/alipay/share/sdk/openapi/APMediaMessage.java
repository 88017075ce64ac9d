package com.alipay.share.sdk.openapi;

/**
 * Stand-in for the payment app's share SDK message: title, description, thumbnail and the shared
 * object.
 */
public class APMediaMessage {

    /** A shared object, such as a web page. */
    public interface IMediaObject {
    }

    public String title;

    public String description;

    public String thumbUrl;

    public IMediaObject mediaObject;
}
