package com.alibaba.cconsole.biz.plugins.oss.follow;

import android.os.Bundle;

import com.alibaba.cconsole.bus.CommandHandler;

import java.util.Map;

/**
 * Reloads the fragment's follow list whenever a bus command arrives for this category; it ignores
 * the parameters and bundle.
 */
class RefreshReceiver extends CommandHandler {

    final OssFollowFragment fragment;

    RefreshReceiver(OssFollowFragment fragment, String category) {
        super(category);
        this.fragment = fragment;
    }

    @Override
    public void onReceiver(Map<String, Object> params, Bundle mBundle) {
        fragment.doRefresh();
    }
}
