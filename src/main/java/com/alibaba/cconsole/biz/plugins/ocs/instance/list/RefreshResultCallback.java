/*
 * Handles the index response that lists each region with its instances. It saves every region
 * through RegionDao, rebuilds the fragment's region menu and shows the first region's instances.
 * When that region has any instances, it becomes the current region and its cached rows are
 * replaced.
 */
package com.alibaba.cconsole.biz.plugins.ocs.instance.list;

import android.app.Activity;

import com.alibaba.cconsole.R;
import com.alibaba.cconsole.cache.dao.OcsPluginDao;
import com.alibaba.cconsole.cache.dao.RegionDao;
import com.alibaba.cconsole.cache.table.RegionTable;
import com.alibaba.cconsole.common.ConstStore;
import com.alibaba.cconsole.rpc.model.plugins.ocs.OcsIndexEntity;
import com.alibaba.cconsole.rpc.model.plugins.ocs.OcsInstanceEntity;
import com.alibaba.cconsole.widget.AbstractListFragment;

import java.util.ArrayList;
import java.util.List;

class RefreshResultCallback extends AbstractListFragment<OcsInstanceListAdapter>.LoadCallback<List<OcsIndexEntity>> {

    final OcsInstanceListFragment fragment;

    RefreshResultCallback(OcsInstanceListFragment fragment, Activity activity) {
        fragment.super(activity);
        this.fragment = fragment;
    }

    @Override
    public void bindAdapterData(List<OcsIndexEntity> data) {
        onRefreshed(data);
    }

    public void onRefreshed(List<OcsIndexEntity> entities) {

        // A null or empty response changes nothing, leaving the cached rows and regions on screen.
        if (entities != null && entities.size() > 0) {

            List<RegionTable> regionTables = new ArrayList<>();

            for (OcsIndexEntity indexEntity : entities) {
                regionTables.add(new IndexRegionTable(this, indexEntity));
            }
            // Regions must be merged before initTitleBarMenu, which reloads regionTypes from
            // RegionDao to build the menu.
            RegionDao.mergeAll(regionTables);
            fragment.initTitleBarMenu();
            List<OcsInstanceEntity> pluginList = entities.get(0).instances;
            fragment.mOcsInstanceListAdapter.setList(pluginList);
            // The region id is read from the first entry's first instance, so the region, label and
            // cache are only updated when that entry has at least one instance.
            if (pluginList != null && !pluginList.isEmpty()) {
                fragment.regionName.setText(fragment.getContext().getString(R.string.ocs_prefix) + ConstStore.getNormalValue(entities.get(0).instances.get(0).regionId));
                fragment.regionId = entities.get(0).instances.get(0).regionId;
                // Deleting the region's rows before merging drops instances absent from this
                // response, so the cache matches it.
                OcsPluginDao.deleteByRegionId(entities.get(0).instances.get(0).regionId);
                OcsPluginDao.mergeAll(pluginList);
            }
        }
    }
}
