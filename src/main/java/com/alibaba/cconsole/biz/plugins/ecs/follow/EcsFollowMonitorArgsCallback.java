/*
 * Receives the follow list for the fragment's plugin and turns it into the rows shown. Each entry
 * gets a MonitorEntity whose sortId is its index, and a chart request is sent for it at once. The
 * adapter receives the list after the loop, while the chart replies arrive later, one per entry.
 */
package com.alibaba.cconsole.biz.plugins.ecs.follow;

import android.app.Activity;

import com.alibaba.cconsole.biz.plugins.common.adapters.PluginsMonitorAdapter;
import com.alibaba.cconsole.cache.bean.MonitorArgsEntity;
import com.alibaba.cconsole.cache.bean.MonitorEntity;
import com.alibaba.cconsole.widget.AbstractListFragment;

import java.util.List;

class EcsFollowMonitorArgsCallback extends AbstractListFragment<PluginsMonitorAdapter>.LoadCallback<List<MonitorArgsEntity>> {
    final EcsFollowFragment fragment;

    EcsFollowMonitorArgsCallback(EcsFollowFragment fragment, Activity activity) {
        // fragment.super is needed because LoadCallback is an inner class of the list fragment.
        fragment.super(activity);
        this.fragment = fragment;
    }

    @Override
    public void bindAdapterData(List<MonitorArgsEntity> obj) {
        bindMonitorList(obj);
    }

    /**
     * 保持监控列表
     */
    public void bindMonitorList(List<MonitorArgsEntity> monitorArgsEntities) {
        fragment.monitorArgsEntityList = monitorArgsEntities;
        // The same list object is cleared and refilled, so onClick's size check sees the new
        // count.
        fragment.resultList.clear();
        for (int i = 0; i < monitorArgsEntities.size(); i++) {
            MonitorArgsEntity monitorArgsEntity = monitorArgsEntities.get(i);
            MonitorEntity monitorEntity = new MonitorEntity();
            // sortId is the index as text, so the third entry gets "2". The chart callback finds
            // the entry's row by this value.
            monitorEntity.sortId = String.valueOf(i);
            monitorEntity.entity = monitorArgsEntity;
            fragment.resultList.add(monitorEntity);
            fragment.rpcGetMonitorData(monitorArgsEntity, monitorEntity);
        }

        fragment.ecsDetailMonitorAdapter.setList(fragment.resultList);

    }
}
