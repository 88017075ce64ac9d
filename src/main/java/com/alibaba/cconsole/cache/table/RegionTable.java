/*
 * Maps one row of tb_app_region: a region id and name tied to a uid and a plugin id. It has no
 * conversion method, so callers use the public fields directly, and no column is declared
 * non-nullable.
 */
package com.alibaba.cconsole.cache.table;

import com.alibaba.sqliteorm.core.table.DBColumn;
import com.alibaba.sqliteorm.core.table.DBTable;

@DBTable(name = "tb_app_region")
public class RegionTable extends BaseTableTemplate {

    public static final String REGION_ID = "region_id";
    @DBColumn(name = REGION_ID, sort = 1)
    public String regionId;

    public static final String REGION_NAME = "region_name";
    @DBColumn(name = REGION_NAME, sort = 2)
    public String regionName;

    public static final String UID = "uid";
    @DBColumn(name = UID, sort = 3)
    public String uid;

    public static final String PLUGIN_ID = "plugin_id";
    @DBColumn(name = PLUGIN_ID, sort = 4)
    public String pluginId;

}
