/*
 * Handles the region index response. Every region entry is saved through RegionDao as an
 * IndexRegionTable, the title-bar region menu is rebuilt, and the instances embedded in the first
 * region entry are shown. When that first region has instances, it becomes the fragment's current
 * region and its cached instance rows are replaced. Otherwise the list is emptied, and the region
 * name and id stay as they were. A null or empty response does nothing at all.
 */
package com.alibaba.cconsole.biz.plugins.ecs.instance.list;

import android.app.Activity;

import com.alibaba.cconsole.R;
import com.alibaba.cconsole.cache.dao.EcsPluginDao;
import com.alibaba.cconsole.cache.dao.RegionDao;
import com.alibaba.cconsole.cache.table.RegionTable;
import com.alibaba.cconsole.common.ConstStore;
import com.alibaba.cconsole.rpc.model.plugins.ecs.EcsIndexEntity;
import com.alibaba.cconsole.rpc.model.plugins.ecs.EcsInstanceEntity;
import com.alibaba.cconsole.widget.AbstractListFragment;

import java.util.ArrayList;
import java.util.List;

/***
 * 成功后的回调
 */
 class RegionsLoadCallback extends AbstractListFragment<EcsInstanceListAdapter>.LoadCallback<List<EcsIndexEntity>> {

    final EcsInstanceListFragment fragment;

    RegionsLoadCallback(EcsInstanceListFragment fragment,Activity activity) {
        fragment.super(activity);
        this.fragment = fragment;
    }

    @Override
    public void bindAdapterData(List<EcsIndexEntity> data) {
        applyRegions(data);
    }

    public void applyRegions(List<EcsIndexEntity> data) {
        if(data != null && data.size() > 0) {
            List<RegionTable> tables = new ArrayList<RegionTable>();
            // 存储
            for(EcsIndexEntity it : data){
                // Each table takes its plugin id from fragment.currentPluginId, reached through
                // this callback.
                tables.add(new IndexRegionTable(this,it));
            }
            RegionDao.mergeAll(tables);
            // The menu is rebuilt only after every region has been merged into RegionDao.
            fragment.initTitleBarMenu();
            //得到 region 以后，加载第一个region的ecs列表
            List<EcsInstanceEntity> instances = data.get(0).instances;
            // Only the first region's instances are shown. If that region holds no instance the
            // list is cleared; otherwise the first instance's regionId becomes the current region.
            if(instances == null || instances.isEmpty()) {
                // An empty list rather than null is passed, and the cache is left untouched in
                // this case.
                fragment.mEcsInstanceListAdapter.setList(new ArrayList<EcsInstanceEntity>());
                return;
            }
            fragment.mEcsInstanceListAdapter.setList(instances);
            // The title and regionId both follow the first instance's regionId, not the index
            // entry's own regionId.
            fragment.regionName.setText(fragment.getContext().getString(R.string.ecs_prefix)
                    + ConstStore.getNormalValue(instances.get(0).regionId));
            fragment.regionId = instances.get(0).regionId;
            // This is the same delete-then-merge as InstancesLoadCallback, keyed by the first
            // instance's region.
            EcsPluginDao.deleteByRegionId(instances.get(0).regionId);
            EcsPluginDao.mergeAll(instances);
        }
    }
}
