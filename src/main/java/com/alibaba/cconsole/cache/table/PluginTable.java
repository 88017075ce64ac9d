/*
 * Maps one row of tb_plugins, the uid, plugin id, name, title and icon, and copies those five text
 * columns unchanged into a PluginEntity through toEntity.
 */
package com.alibaba.cconsole.cache.table;

import com.alibaba.cconsole.rpc.model.plugins.PluginEntity;
import com.alibaba.sqliteorm.core.table.DBColumn;
import com.alibaba.sqliteorm.core.table.DBTable;

@DBTable(name = "tb_plugins")
public class PluginTable extends BaseTableTemplate {

    public static final String UID = "uid";
    @DBColumn(name = UID, sort = 1, nullable = false)
    public String uid;

    public static final String PLUGIN_ID = "plugin_id";
    @DBColumn(name = PLUGIN_ID, sort = 2)
    public String pluginId;

    public static final String NAME = "name";
    @DBColumn(name = NAME, sort = 3)
    public String name;

    public static final String TITLE = "title";
    @DBColumn(name = TITLE, sort = 4)
    public String title;

    public static final String ICON = "icon";
    @DBColumn(name = ICON, sort = 5)
    public String icon;

    /**
     * Returns a new entity on each call; no field is parsed, checked or defaulted, so null values
     * stay null.
     */
    public PluginEntity toEntity() {
        PluginEntity pluginEntity = new PluginEntity();
        pluginEntity.uid = uid;
        pluginEntity.icon = icon;
        pluginEntity.name = name;
        pluginEntity.title = title;
        pluginEntity.pluginId = pluginId;
        return pluginEntity;
    }
}
