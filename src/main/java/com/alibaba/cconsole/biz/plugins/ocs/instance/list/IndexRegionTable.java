/*
 * Builds a RegionTable row from one OcsIndexEntity. The plugin id comes from the callback's
 * fragment, and the region id and name come from the entry; RefreshResultCallback creates one per
 * index entry.
 */
package com.alibaba.cconsole.biz.plugins.ocs.instance.list;

import com.alibaba.cconsole.cache.table.RegionTable;
import com.alibaba.cconsole.rpc.model.plugins.ocs.OcsIndexEntity;

class IndexRegionTable extends RegionTable {

    final RefreshResultCallback callback;

    final OcsIndexEntity indexEntity;

    IndexRegionTable(RefreshResultCallback callback, OcsIndexEntity indexEntity) {
        this.callback = callback;
        this.indexEntity = indexEntity;
        this.pluginId = callback.fragment.currentPluginId;
        this.regionId = indexEntity.regionId;
        this.regionName = indexEntity.regionName;
    }
}
