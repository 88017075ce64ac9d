package com.umeng.socialize.bean;

import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * Stand-in for the social share SDK's app-defined platform: a name in the share panel and the
 * listener that runs when it is picked.
 */
public class CustomPlatform {

    public final String keyword;

    public final String showWord;

    public final int icon;

    public SocializeListeners.OnSnsPlatformClickListener mClickListener;

    public CustomPlatform(String keyword, String showWord, int icon) {
        this.keyword = keyword;
        this.showWord = showWord;
        this.icon = icon;
    }
}
