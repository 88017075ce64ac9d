/*
 * Turns a loaded follow list into chart rows. It stores the list on the fragment, rebuilds
 * resultList with one MonitorEntity per entry, requests chart data for each entry, and then hands
 * the rows to the adapter.
 */
package com.alibaba.cconsole.biz.plugins.oss.follow;

import android.app.Activity;

import com.alibaba.cconsole.biz.plugins.common.adapters.PluginsMonitorAdapter;
import com.alibaba.cconsole.cache.bean.MonitorArgsEntity;
import com.alibaba.cconsole.cache.bean.MonitorEntity;
import com.alibaba.cconsole.widget.AbstractListFragment;

import java.util.List;

class MonitorListCallback extends AbstractListFragment<PluginsMonitorAdapter>.LoadCallback<List<MonitorArgsEntity>> {
    final OssFollowFragment fragment;

    MonitorListCallback(OssFollowFragment fragment, Activity activity) {
        // The callback is an inner class of AbstractListFragment, so it needs this fragment as its
        // enclosing instance.
        fragment.super(activity);
        this.fragment = fragment;
    }

    @Override
    public void bindAdapterData(List<MonitorArgsEntity> object) {
        handleMonitorList(object);
    }

    public void handleMonitorList(List<MonitorArgsEntity> result) {

        fragment.monitorArgsEntityList = result;
        // Clearing first keeps a reload from stacking duplicate rows; an empty result leaves the
        // adapter with no rows.
        fragment.resultList.clear();
        for (int index = 0; index < result.size(); index++) {
            MonitorArgsEntity entity = result.get(index);
            MonitorEntity monitorEntity = new MonitorEntity();
            // The index as text is the sortId that MonitorDataCallback uses to find the row; for
            // example, the third entry gets "2".
            monitorEntity.sortId = String.valueOf(index);
            monitorEntity.entity = entity;
            fragment.resultList.add(monitorEntity);
            fragment.rpcGetMonitorData(entity, monitorEntity);
        }
        fragment.ossDetailMonitorAdapter.setList(fragment.resultList);
    }
}
