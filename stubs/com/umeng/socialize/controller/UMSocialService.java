package com.umeng.socialize.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.umeng.socialize.bean.CustomPlatform;
import com.umeng.socialize.bean.h;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the social share SDK's share service: keeps the share content and the app-defined
 * platforms, and its share panel is a plain list dialog of those platforms.
 */
public class UMSocialService {

    private final h mEntity = new h();

    private final List<CustomPlatform> mPlatforms = new ArrayList<CustomPlatform>();

    UMSocialService() {
    }

    public void setShareContent(String content) {
        mEntity.content = content;
    }

    public void setShareUrl(String url) {
        mEntity.url = url;
    }

    public void setShareImage(String imageUrl) {
        mEntity.imageUrl = imageUrl;
    }


    /**
     * Adds a platform to the panel; one added under a keyword already there takes that one's place.
     */
    public void addCustomPlatform(CustomPlatform platform) {
        for (int i = 0; i < mPlatforms.size(); i++) {
            if (mPlatforms.get(i).keyword.equals(platform.keyword)) {
                mPlatforms.set(i, platform);
                return;
            }
        }
        mPlatforms.add(platform);
    }

    /**
     * Shows the share panel; picking a platform runs its click listener.
     */
    public void openShare(final Activity activity, boolean forceLogin) {
        String[] names = new String[mPlatforms.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = mPlatforms.get(i).showWord;
        }
        new AlertDialog.Builder(activity).setTitle("分享到").setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                CustomPlatform platform = mPlatforms.get(which);
                if (platform.mClickListener != null) {
                    platform.mClickListener.onClick(activity, mEntity, null);
                }
            }
        }).show();
    }
}
