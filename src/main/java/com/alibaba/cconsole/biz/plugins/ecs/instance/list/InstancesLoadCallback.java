/*
 * Load callback for the instance list. When a non-empty list arrives, it replaces the adapter
 * contents and rewrites the local cache for that region. A null or empty result leaves both the
 * list and the cache unchanged.
 */
package com.alibaba.cconsole.biz.plugins.ecs.instance.list;

import android.app.Activity;

import com.alibaba.cconsole.cache.dao.EcsPluginDao;
import com.alibaba.cconsole.rpc.model.plugins.ecs.EcsInstanceEntity;
import com.alibaba.cconsole.widget.AbstractListFragment;

import java.util.List;

/***
 * 成功后的回调
 */
 class InstancesLoadCallback extends AbstractListFragment<EcsInstanceListAdapter>.LoadCallback<List<EcsInstanceEntity>> {

    final EcsInstanceListFragment fragment;

    InstancesLoadCallback(EcsInstanceListFragment fragment,Activity activity){
        fragment.super(activity);
        this.fragment = fragment;
    }

    @Override
    public void bindAdapterData(List<EcsInstanceEntity> data) {
        applyInstances(data);
    }

    public void applyInstances(List<EcsInstanceEntity> data){
        if(data != null && data.size() > 0) {
            fragment.mEcsInstanceListAdapter.setList(data);
            // 存储
            EcsPluginDao.deleteByRegionId(data.get(0).regionId);
            EcsPluginDao.mergeAll(data);
        }

    }
}
