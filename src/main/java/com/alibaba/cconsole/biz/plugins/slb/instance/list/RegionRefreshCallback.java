/*
 * Handles the first-load response, which lists every region together with its instances. It stores
 * one RegionTable per region and rebuilds the region menu from that store. It then shows and
 * caches the first region's instances and makes that region current. Because regionId gets set
 * here, later refreshes in the fragment fetch one region's instances instead of this index.
 */
package com.alibaba.cconsole.biz.plugins.slb.instance.list;

import android.app.Activity;

import com.alibaba.cconsole.R;
import com.alibaba.cconsole.cache.dao.RegionDao;
import com.alibaba.cconsole.cache.dao.SlbPluginDao;
import com.alibaba.cconsole.cache.table.RegionTable;
import com.alibaba.cconsole.common.ConstStore;
import com.alibaba.cconsole.rpc.model.plugins.slb.SlbIndexEntity;
import com.alibaba.cconsole.rpc.model.plugins.slb.SlbInstanceEntity;
import com.alibaba.cconsole.widget.AbstractListFragment;

import java.util.ArrayList;
import java.util.List;

class RegionRefreshCallback extends AbstractListFragment<SlbInstanceListAdapter>.LoadCallback<List<SlbIndexEntity>> {
    final SlbInstanceListFragment fragment;

    RegionRefreshCallback(SlbInstanceListFragment slbInstanceListFragment, Activity activity1) {
        slbInstanceListFragment.super(activity1);
        fragment = slbInstanceListFragment;
    }

    @Override
    public void bindAdapterData(List<SlbIndexEntity> obj) {
        applyRegionIndex(obj);
    }

    public void applyRegionIndex(List<SlbIndexEntity> list) {
        if (list != null && list.size() > 0) {
            // Wrapping each entry in IndexRegionTable gives the region cache the plugin id, region
            // id and name it stores.
            List<RegionTable> list1 = new ArrayList<>();
            for (SlbIndexEntity slbIndexEntity : list) {
                list1.add(new IndexRegionTable(this, slbIndexEntity));
            }
            RegionDao.mergeAll(list1);
            // This must come after mergeAll: initTitleBarMenu reads regionTypes back from
            // RegionDao, so calling it earlier would build the menu from the old rows.
            fragment.initTitleBarMenu();
            // When the first region has at least one instance, that instance's regionId
            // becomes the current region.
            List<SlbInstanceEntity> instnaceList = list.get(0).instances;
            // A first region with no instance list is treated as empty, so the adapter is still
            // reset to an empty list.
            if (instnaceList == null) {
                instnaceList = new ArrayList<>();
            }
            fragment.mSlbInstanceListAdapter.setList(instnaceList);
            // When the first region has no instances, regionId stays unset, and the next refresh
            // requests the whole index again.
            if (!instnaceList.isEmpty()) {
                fragment.regionName.setText(fragment.getContext().getString(R.string.slb_prefix) +
                        ConstStore.getNormalValue(instnaceList.get(0).regionId));
                fragment.regionId = instnaceList.get(0).regionId;
                //需要保存
                SlbPluginDao.deleteByRegionId(instnaceList.get(0).regionId);
                SlbPluginDao.mergeAll(instnaceList);
            }


        }
    }
}
