/*
 * Receives the instance list fetched by the picker's refresh request and passes it to the picker's
 * adapter. Because it is an inner callback of the list activity, the constructor ties it to that
 * activity instance with a qualified super call.
 */
package com.alibaba.cconsole.biz.plugins.common.activitys;

import android.app.Activity;

import com.alibaba.cconsole.biz.plugins.common.adapters.InstanceSelectListAdapter;
import com.alibaba.cconsole.rpc.model.plugins.CommonInstanceEntity;
import com.alibaba.cconsole.widget.AbstractListActivity;

import java.util.List;

class InstanceRefreshCallback extends AbstractListActivity<InstanceSelectListAdapter>.ListLoadCallback<List<CommonInstanceEntity>> {

    final InstanceSelectActivity activity;

    InstanceRefreshCallback(InstanceSelectActivity activity, Activity activity1) {
        activity.super(activity1);
        this.activity = activity;
    }

    @Override
    public void bindAdapterData(List<CommonInstanceEntity> data) {
        setInstanceList(data);
    }

    public void setInstanceList(List<CommonInstanceEntity> instanceList) {
        // A null or empty result leaves whatever list the adapter already holds.
        if (instanceList != null && instanceList.size() > 0) {
            activity.instanceSelectListAdapter.setList(instanceList);
        }
    }
}
