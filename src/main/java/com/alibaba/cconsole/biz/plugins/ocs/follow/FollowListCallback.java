/*
 * Turns a freshly loaded list of monitor arguments into chart rows for the follow fragment. Each
 * entry becomes a MonitorEntity stored in the fragment's shared resultList and starts its own
 * monitor data request. The adapter then gets the whole list, and each chart is filled in later as
 * its request returns.
 */
package com.alibaba.cconsole.biz.plugins.ocs.follow;

import android.app.Activity;

import com.alibaba.cconsole.biz.plugins.common.adapters.PluginsMonitorAdapter;
import com.alibaba.cconsole.cache.bean.MonitorArgsEntity;
import com.alibaba.cconsole.cache.bean.MonitorEntity;
import com.alibaba.cconsole.widget.AbstractListFragment;

import java.util.List;

class FollowListCallback extends AbstractListFragment<PluginsMonitorAdapter>.LoadCallback<List<MonitorArgsEntity>> {
    FollowListCallback(OcsFollowFragment fragment, Activity activity){
        fragment.super(activity);
        this.fragment = fragment;
    }
    final OcsFollowFragment fragment;

    @Override
    public void bindAdapterData(List<MonitorArgsEntity> data) {
        loadMonitorArgs(data);
    }

    public void loadMonitorArgs(List<MonitorArgsEntity> data) {
        // The fragment keeps the raw argument list alongside the row list built below.
        fragment.monitorArgsEntityList = data;
        // Clearing first stops rows from an earlier load piling up in front of the new ones.
        fragment.resultList.clear();
        for (int i = 0; i < data.size(); i++) {
            MonitorArgsEntity monitorArgsEntity = data.get(i);
            MonitorEntity entity = new MonitorEntity();
            // The sortId is the list index as text ("0", "1", …), which FollowMonitorCallback
            // later uses to find the row.
            entity.sortId = String.valueOf(i);
            entity.entity = monitorArgsEntity;
            fragment.resultList.add(entity);
            fragment.rpcGetMonitorData(monitorArgsEntity,entity);
        }
        fragment.ocsDetailMonitorAdapter.setList(fragment.resultList);
    }
}
