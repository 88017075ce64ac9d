/*
 * Receives the followed monitor items and rebuilds the fragment's resultList from them, creating
 * one MonitorEntity per item. Each new entity gets its list index as sortId, and a monitor-data
 * RPC is started for it right away. After the loop, the whole list is handed to the adapter.
 */
package com.alibaba.cconsole.biz.plugins.rds.follow;

import android.app.Activity;

import com.alibaba.cconsole.biz.plugins.common.adapters.PluginsMonitorAdapter;
import com.alibaba.cconsole.cache.bean.MonitorArgsEntity;
import com.alibaba.cconsole.cache.bean.MonitorEntity;
import com.alibaba.cconsole.widget.AbstractListFragment;

import java.util.List;

class MonitorArgsCallback extends AbstractListFragment<PluginsMonitorAdapter>.LoadCallback<List<MonitorArgsEntity>> {
    final RdsFollowFragment fragment;
    
    MonitorArgsCallback(RdsFollowFragment fragment, Activity activity) {
        fragment.super(activity);
        this.fragment = fragment;
    }
    
    @Override
    public void bindAdapterData(List<MonitorArgsEntity> result) {
        onListLoaded(result);
    }
    
    public void onListLoaded(List<MonitorArgsEntity> argsList) {
        fragment.monitorArgsEntityList = argsList;
        // Clearing before refilling makes a refresh replace the rows rather than add to them;
        // argsList must be non-null because size() is called on it.
        fragment.resultList.clear();
        for (int i = 0; i < argsList.size(); i++) {
            MonitorArgsEntity monitorEntity = argsList.get(i);
            MonitorEntity entity = new MonitorEntity();
            // sortId is the index as text, e.g. the third item gets "2"; MonitorDataCallback later
            // uses it to ask the adapter for that row's position.
            entity.sortId = String.valueOf(i);
            entity.entity = monitorEntity;
            fragment.resultList.add(entity);
            fragment.rpcGetMonitorData(monitorEntity, entity);
        }
        fragment.rdsDetailMonitorAdapter.setList(fragment.resultList);
    }
}
