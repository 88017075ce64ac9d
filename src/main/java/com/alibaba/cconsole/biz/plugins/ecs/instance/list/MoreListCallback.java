/*
 * Page callback for the instance list. Each further page that the paging of AbstractListFragment
 * delivers goes to the adapter's setMoreList. Unlike the first load in InstancesLoadCallback,
 * nothing is written to the cache.
 */
package com.alibaba.cconsole.biz.plugins.ecs.instance.list;

import android.app.Activity;

import com.alibaba.cconsole.rpc.model.plugins.ecs.EcsInstanceEntity;
import com.alibaba.cconsole.widget.AbstractListFragment;

import java.util.List;

/***
 * 成功后的回调
 */
class MoreListCallback extends AbstractListFragment<EcsInstanceListAdapter>.PageCallback<List<EcsInstanceEntity>> {

    final EcsInstanceListFragment fragment;

    MoreListCallback(EcsInstanceListFragment fragment, Activity activity){
        fragment.super(activity);
        this.fragment = fragment;
    }

    @Override
    public void bindAdapterData(List<EcsInstanceEntity> data) {
        applyMoreList(data);
    }

    /**
     * The data is passed on as is, including a null or empty page.
     */
    public void applyMoreList(List<EcsInstanceEntity> data){
        fragment.mEcsInstanceListAdapter.setMoreList(data);
    }
}
