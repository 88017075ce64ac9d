/*
 * Turns a loaded list of metric arguments into chart rows for the follow fragment. The load
 * callback hands the list to bindEntities. That method stores the list on the fragment and
 * rebuilds the fragment's result list with one entry per argument. It starts a chart data request
 * for each entry, then gives the list to the adapter.
 */
package com.alibaba.cconsole.biz.plugins.cdn.follow;

import android.app.Activity;

import com.alibaba.cconsole.biz.plugins.common.adapters.PluginsMonitorAdapter;
import com.alibaba.cconsole.cache.bean.MonitorArgsEntity;
import com.alibaba.cconsole.cache.bean.MonitorEntity;
import com.alibaba.cconsole.widget.AbstractListFragment;

import java.util.List;

class FollowListBinder extends AbstractListFragment<PluginsMonitorAdapter>.LoadCallback<List<MonitorArgsEntity>> {

    private final CdnFollowFragment fragment;

    FollowListBinder(CdnFollowFragment fragment, Activity activity) {
        fragment.super(activity);
        this.fragment = fragment;
    }

    @Override
    public void bindAdapterData(List<MonitorArgsEntity> object) {
        bindEntities(object);
    }

    public void bindEntities(List<MonitorArgsEntity> monitorArgsEntityList) {
        fragment.monitorArgsEntityList = monitorArgsEntityList;
        fragment.resultList.clear();

        for (int i = 0; i < monitorArgsEntityList.size(); i++) {
            MonitorArgsEntity monitorArgsEntity = monitorArgsEntityList.get(i);
            MonitorEntity monitorEntity = new MonitorEntity();
            // The sortId is the zero-based list index, e.g. the third argument gets "2";
            // FollowChartCallback finds the row by this value.
            monitorEntity.sortId = String.valueOf(i);
            monitorEntity.entity = monitorArgsEntity;

            fragment.resultList.add(monitorEntity);

            // 获取图表数据
            fragment.rpcGetMonitorData(monitorArgsEntity, monitorEntity);
        }

        fragment.slbDetailMonitorAdapter.setList(fragment.resultList);
    }
}
