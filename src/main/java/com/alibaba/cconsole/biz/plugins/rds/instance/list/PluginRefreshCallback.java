/*
 * Handles a refresh result for a region that is already chosen. A non-empty list replaces the
 * adapter's list and that region's cached rows. A null or empty result changes nothing, so the
 * previous list and cache stay.
 */
package com.alibaba.cconsole.biz.plugins.rds.instance.list;

import android.app.Activity;

import com.alibaba.cconsole.cache.dao.RdsPluginDao;
import com.alibaba.cconsole.rpc.model.plugins.rds.RdsInstanceEntity;
import com.alibaba.cconsole.widget.AbstractListFragment;

import java.util.List;

class PluginRefreshCallback extends AbstractListFragment<RdsInstanceListAdapter>.LoadCallback<List<RdsInstanceEntity>> {

    final RdsInstanceListFragment fragment;

    PluginRefreshCallback(RdsInstanceListFragment fragment, Activity mActivity) {
        fragment.super(mActivity);

        this.fragment = fragment;
    }

    @Override
    public void bindAdapterData(List<RdsInstanceEntity> data) {

        this.applyInstanceList(data);
    }

    public void applyInstanceList(List<RdsInstanceEntity> instances) {
        if ((instances != null) && instances.size() > 0) {

            fragment.mRdsInstanceListAdapter.setList(instances);
            // The region to purge comes from the first entry alone, so every entry is treated as
            // belonging to it. Deleting before merging keeps old cached rows of that region from
            // surviving next to the new ones.
            RdsPluginDao.deleteByRegionId(instances.get(0).regionId);
            RdsPluginDao.mergeAll(instances);
        }
    }

}
