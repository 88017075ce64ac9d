/*
 * Receives the follow list from its RPC and rebuilds the fragment's rows. Each entry is wrapped in
 * a MonitorEntity and added to resultList, and its chart data is requested separately. The adapter
 * then gets the rebuilt list.
 */
package com.alibaba.cconsole.biz.plugins.slb.follow;

import android.app.Activity;

import com.alibaba.cconsole.biz.plugins.common.adapters.PluginsMonitorAdapter;
import com.alibaba.cconsole.cache.bean.MonitorArgsEntity;
import com.alibaba.cconsole.cache.bean.MonitorEntity;
import com.alibaba.cconsole.widget.AbstractListFragment;

import java.util.List;

class FollowListCallback extends AbstractListFragment<PluginsMonitorAdapter>.LoadCallback<List<MonitorArgsEntity>> {
    final SlbFollowFragment fragment;
    FollowListCallback(SlbFollowFragment fragment, Activity activity) {
        // LoadCallback is an inner class of AbstractListFragment, so the superclass constructor
        // must be bound to the fragment instance through this qualified call.
        fragment.super(activity);
        this.fragment = fragment;
    }

    @Override
    public void bindAdapterData(List<MonitorArgsEntity> o) {
        populateFollowList(o);
    }

    public void populateFollowList(List<MonitorArgsEntity> list) {
        fragment.monitorArgsEntityList = list;
        fragment.resultList.clear();
        for (int i = 0; i < list.size(); i++) {
            MonitorArgsEntity monitorArgsEntity1 = list.get(i);
            MonitorEntity monitorEntity = new MonitorEntity();
            // sortId is the entry's index as text; for example, the third entry gets "2".
            // FollowTableCallback later looks up the row by this value.
            monitorEntity.sortId = String.valueOf(i);
            monitorEntity.entity = monitorArgsEntity1;
            fragment.resultList.add(monitorEntity);
            fragment.rpcGetMonitorData(monitorArgsEntity1, monitorEntity);
        }
        fragment.slbDetailMonitorAdapter.setList(fragment.resultList);
    }
}
