/*
 * Receives each further page of instances requested by the fragment's load-more call and passes it
 * to the shared adapter's setMoreList. The refresh callbacks call setList instead.
 */
package com.alibaba.cconsole.biz.plugins.rds.instance.list;

import android.app.Activity;

import com.alibaba.cconsole.rpc.model.plugins.rds.RdsInstanceEntity;
import com.alibaba.cconsole.widget.AbstractListFragment;

import java.util.List;

class MoreInstancesCallback extends AbstractListFragment<RdsInstanceListAdapter>.PageCallback<List<RdsInstanceEntity>> {

    final RdsInstanceListFragment fragment;

    MoreInstancesCallback(RdsInstanceListFragment fragment, Activity mActivity) {
        // The callback is an inner class of the fragment's PageCallback, so the fragment must be
        // supplied as its outer instance through fragment.super.
        fragment.super(mActivity);

        this.fragment = fragment;
    }

    @Override
    public void bindAdapterData(List<RdsInstanceEntity> data) {

        this.addMoreInstances(data);
    }

    public void addMoreInstances(List<RdsInstanceEntity> instances) {

        fragment.mRdsInstanceListAdapter.setMoreList(instances);
    }

}
