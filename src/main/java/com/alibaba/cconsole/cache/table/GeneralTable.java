/*
 * Maps the tb_app_general table, which stores module data as text per uid, module id and name
 * space. It has no conversion method, so callers read the fields directly.
 */
package com.alibaba.cconsole.cache.table;

import com.alibaba.sqliteorm.core.table.DBColumn;
import com.alibaba.sqliteorm.core.table.DBTable;

/**
 * 控制台数据持久化
 *
 */
@DBTable(name = "tb_app_general")
public class GeneralTable extends BaseTableTemplate {

    /**
     * uid is declared non-nullable, unlike the other three columns.
     */
    @DBColumn(sort = 1, name = UID, nullable = false)
    public String uid;

    @DBColumn(sort = 2, name = MODULE_ID)
    public String moduleId;

    @DBColumn(sort = 3, name = MODULE_DATA)
    public String moduleData;

    @DBColumn(sort = 4, name = NAME_SPACE)
    public String nameSpace;

    public static final String UID = "uid";
    public static final String MODULE_ID = "module_id";
    public static final String MODULE_DATA = "module_data";
    public static final String NAME_SPACE = "name_space";

}
