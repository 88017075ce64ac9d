/*
 * Wraps one region entry of the SLB index response as a RegionTable row. It copies the region id
 * and name and takes the plugin id from the fragment behind the callback.
 */
package com.alibaba.cconsole.biz.plugins.slb.instance.list;

import com.alibaba.cconsole.cache.table.RegionTable;
import com.alibaba.cconsole.rpc.model.plugins.slb.SlbIndexEntity;

class IndexRegionTable extends RegionTable {
    final RegionRefreshCallback owner;
    final SlbIndexEntity indexEntity;

    IndexRegionTable(RegionRefreshCallback callback, SlbIndexEntity index) {
        owner = callback;
        indexEntity = index;
        // This reads currentPluginId through the callback's fragment, so initViews must have set
        // it before an index response arrives.
        pluginId = owner.fragment.currentPluginId;
        regionId = indexEntity.regionId;
        regionName = indexEntity.regionName;
    }
}
