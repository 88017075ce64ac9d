/*
 * Handles a refresh response for a region that is already chosen. It shows the returned instances
 * in the fragment's adapter and replaces that region's cached rows with them. The fragment routes
 * to it from getRefreshResultList whenever regionId is non-empty.
 */
package com.alibaba.cconsole.biz.plugins.slb.instance.list;

import android.app.Activity;

import com.alibaba.cconsole.cache.dao.SlbPluginDao;
import com.alibaba.cconsole.rpc.model.plugins.slb.SlbInstanceEntity;
import com.alibaba.cconsole.widget.AbstractListFragment;

import java.util.List;

class InstanceRefreshCallback extends AbstractListFragment<SlbInstanceListAdapter>.LoadCallback<List<SlbInstanceEntity>> {

    final SlbInstanceListFragment fragment;

    InstanceRefreshCallback(SlbInstanceListFragment slbInstanceListFragment, Activity activity1) {
        slbInstanceListFragment.super(activity1);
        fragment = slbInstanceListFragment;
    }

    @Override
    public void bindAdapterData(List<SlbInstanceEntity> obj) {
        applyInstanceList(obj);
    }


    public void applyInstanceList(List<SlbInstanceEntity> list) {
        // A null or empty response leaves both the list on screen and the cache as they were.
        if (list != null && list.size() > 0) {
            fragment.mSlbInstanceListAdapter.setList(list);
            // Deleting before merging drops cached instances the server no longer returns; the
            // region key is taken from the first entry alone.
            SlbPluginDao.deleteByRegionId(list.get(0).regionId);

            SlbPluginDao.mergeAll(list);

        }
    }
}
