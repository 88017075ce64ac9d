/*
 * Handles the region index returned when no region is chosen. Every index entry becomes a cached
 * region for the current plugin, the title-bar menu is rebuilt from that cache, and the first
 * entry's instances fill the list. If those instances exist, the first instance's region becomes
 * the fragment's regionId and that region's instance cache is replaced. A null or empty index
 * changes nothing.
 */
package com.alibaba.cconsole.biz.plugins.rds.instance.list;

import android.app.Activity;

import com.alibaba.cconsole.R;
import com.alibaba.cconsole.common.ConstStore;
import com.alibaba.cconsole.cache.dao.RdsPluginDao;
import com.alibaba.cconsole.cache.dao.RegionDao;
import com.alibaba.cconsole.cache.table.RegionTable;
import com.alibaba.cconsole.rpc.model.plugins.rds.RdsIndexEntity;
import com.alibaba.cconsole.rpc.model.plugins.rds.RdsInstanceEntity;
import com.alibaba.cconsole.widget.AbstractListFragment;

import java.util.ArrayList;
import java.util.List;

class RegionRefreshCallback extends AbstractListFragment<RdsInstanceListAdapter>.LoadCallback<List<RdsIndexEntity>> {

    final RdsInstanceListFragment fragment;

    RegionRefreshCallback(RdsInstanceListFragment fragment, Activity mActivity) {
        fragment.super(mActivity);

        this.fragment = fragment;
    }

    @Override
    public void bindAdapterData(List<RdsIndexEntity> data) {

        this.applyRegionIndex(data);
    }

    public void applyRegionIndex(List<RdsIndexEntity> indexList) {
        if ((indexList != null) && indexList.size() > 0) {

            List<RegionTable> regionTables = new ArrayList<>();

            for (RdsIndexEntity e : indexList) {
                RegionTable table = new RegionIndexTable(RegionRefreshCallback.this, e);
                regionTables.add(table);
            }

            // Regions are merged into the cache before initTitleBarMenu, because it reads them
            // back from there.
            RegionDao.mergeAll(regionTables);
            fragment.initTitleBarMenu();

            List<RdsInstanceEntity> instances = indexList.get(0).instances;

            // An empty first region clears the list but leaves regionId unset and the instance
            // cache untouched, so the next refresh asks for the index again.
            if (instances == null || instances.isEmpty()) {
                fragment.mRdsInstanceListAdapter.setList(new ArrayList<RdsInstanceEntity>());
                return;
            }

            fragment.mRdsInstanceListAdapter.setList(instances);

            fragment.regionName.setText(fragment.getContext().getString(R.string.rds_prefix) + ConstStore.getNormalValue(instances.get(0).regionId));

            // Once regionId is set, getRefreshResultList uses the per-region request from then on.
            fragment.regionId = instances.get(0).regionId;

            // Old cached rows of the region are removed before the new ones are merged.
            RdsPluginDao.deleteByRegionId(instances.get(0).regionId);
            RdsPluginDao.mergeAll(instances);
        }
    }
}
