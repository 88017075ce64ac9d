/*
 * Merges a plugin list into the local plugin store in doInBackground. In onPostExecute it asks the
 * home fragment to reload its list from that store.
 */
package com.alibaba.cconsole.biz.home.fragments;

import com.alibaba.cconsole.cache.dao.PluginDao;
import com.alibaba.cconsole.rpc.model.plugins.PluginEntity;
import com.alibaba.wireless.cdk.utils.AsyncExcutor;

import java.util.List;

class PluginsMergeWorker implements AsyncExcutor.Worker {

    final HomeV2Fragment fragment;
    final List plugins;

    PluginsMergeWorker(final HomeV2Fragment fragment, final List plugins) {
        this.fragment = fragment;
        this.plugins = plugins;
    }

    @Override
    public Object doInBackground() {
        return mergePlugins();
    }

    @Override
    public void onPostExecute(Object result) {
        onPluginsMerged((List<PluginEntity>)result);
    }

    public List<PluginEntity> mergePlugins(){
        PluginDao.mergeAll(plugins);
        // Returns the same list it merged, so onPostExecute receives it as an Object and casts it
        // back.
        return plugins;
    }

    public void onPluginsMerged(List<PluginEntity> result){
        // The merged list itself is not read here; the fragment rereads its data from storage
        // instead.
        fragment.getLocalList();
    }
}
