/*
 * A region cache row built from one entry of the server's region index. It takes the plugin id
 * from the owning fragment and the region id and name from the entry, and keeps both sources as
 * fields.
 */
package com.alibaba.cconsole.biz.plugins.rds.instance.list;

import com.alibaba.cconsole.cache.table.RegionTable;
import com.alibaba.cconsole.rpc.model.plugins.rds.RdsIndexEntity;

class RegionIndexTable extends RegionTable {

    final RegionRefreshCallback refreshCallback;

    final RdsIndexEntity indexEntity;

    RegionIndexTable(RegionRefreshCallback refreshCallback, RdsIndexEntity indexEntity) {

        this.refreshCallback = refreshCallback;
        this.indexEntity = indexEntity;

        this.pluginId = this.refreshCallback.fragment.currentPluginId;
        this.regionId = this.indexEntity.regionId;
        this.regionName = this.indexEntity.regionName;
    }

}
