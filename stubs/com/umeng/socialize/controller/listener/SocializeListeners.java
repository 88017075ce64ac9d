package com.umeng.socialize.controller.listener;

import android.content.Context;

import com.umeng.socialize.bean.h;

/**
 * Stand-in for the social share SDK's listener holder: the share panel's click and post callbacks.
 */
public class SocializeListeners {

    /** Called when the user picks a platform in the share panel. */
    public interface OnSnsPlatformClickListener {
        void onClick(Context context, h entity, SnsPostListener listener);
    }

    /** Told when a post starts and ends. */
    public interface SnsPostListener {
        void onStart();

        void onComplete(String platform, int status, h entity);
    }
}
