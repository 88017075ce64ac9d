/*
 * Receives the plugin list from a remote call, reverses it in place and passes it to the home
 * fragment's saveAndNotify.
 */
package com.alibaba.cconsole.biz.home.fragments;

import android.app.Activity;

import com.alibaba.cconsole.common.BaseCallback;
import com.alibaba.cconsole.rpc.model.plugins.PluginEntity;

import java.util.Collections;
import java.util.List;

class PluginsCallback extends BaseCallback<List<PluginEntity>> {

    final HomeV2Fragment fragment;

    PluginsCallback(final HomeV2Fragment fragment, final Activity activity) {
        super(activity);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(List<PluginEntity> result) {
        savePlugins(result);
    }

    public void savePlugins(final List<PluginEntity> entities){
        if(entities != null && entities.size() > 0){
            // The reversal changes the received list itself, so [a, b, c] becomes [c, b, a] before
            // it is saved. Null or empty lists skip both the reversal and the save.
            Collections.reverse(entities);
            fragment.saveAndNotify(entities);
        }
    }
}
