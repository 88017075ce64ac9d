package com.umeng.socialize.bean;

/**
 * Stand-in for the social share SDK's share entity (its obfuscated name): the content being shared.
 */
public class h {

    public String content;

    public String url;

    public String imageUrl;
}
