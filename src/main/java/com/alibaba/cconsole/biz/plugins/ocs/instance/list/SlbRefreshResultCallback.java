/*
 * Handles a refreshed page of instances for the fragment's current region. The adapter shows the
 * page, and that region's cached rows are rebuilt from it.
 */
package com.alibaba.cconsole.biz.plugins.ocs.instance.list;

import android.app.Activity;

import com.alibaba.cconsole.cache.dao.OcsPluginDao;
import com.alibaba.cconsole.rpc.model.plugins.ocs.OcsInstanceEntity;
import com.alibaba.cconsole.widget.AbstractListFragment;

import java.util.List;

class SlbRefreshResultCallback extends AbstractListFragment<OcsInstanceListAdapter>.LoadCallback<List<OcsInstanceEntity>> {

    final OcsInstanceListFragment fragment;

    SlbRefreshResultCallback(OcsInstanceListFragment fragment, Activity activity) {
        fragment.super(activity);
        this.fragment = fragment;
    }

    @Override
    public void bindAdapterData(List<OcsInstanceEntity> data) {
        onSlbRefreshed(data);
    }

    public void onSlbRefreshed(List<OcsInstanceEntity> entities) {
        // Null or empty responses change nothing. The region to clear is taken from the first
        // entity, and the list is merged again after the delete so its rows remain cached.
        if (entities != null && entities.size() > 0) {
            OcsPluginDao.mergeAll(entities);
            fragment.mOcsInstanceListAdapter.setList(entities);
            OcsPluginDao.deleteByRegionId(entities.get(0).regionId);
            OcsPluginDao.mergeAll(entities);
        }
    }
}
