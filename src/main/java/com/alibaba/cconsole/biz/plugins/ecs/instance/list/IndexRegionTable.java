/*
 * Adapts one region index entry into a RegionTable row for RegionDao. The region id and name come
 * from the entry, and the plugin id comes from the owning callback's fragment, all copied once at
 * construction.
 */
package com.alibaba.cconsole.biz.plugins.ecs.instance.list;

import com.alibaba.cconsole.cache.table.RegionTable;
import com.alibaba.cconsole.rpc.model.plugins.ecs.EcsIndexEntity;

class IndexRegionTable extends RegionTable {

    final RegionsLoadCallback owner;

    final EcsIndexEntity indexEntity;

    IndexRegionTable(RegionsLoadCallback owner,EcsIndexEntity indexEntity) {
        this.owner = owner;
        this.indexEntity = indexEntity;
        this.pluginId = owner.fragment.currentPluginId;
        this.regionId = indexEntity.regionId;
        this.regionName = indexEntity.regionName;
    }
}
