/*
 * Maps the tb_explorers table of discovery-page entries kept per user. toEntity copies all nine
 * text fields one to one into an ExplorerEntity.
 */
package com.alibaba.cconsole.cache.table;

import com.alibaba.cconsole.rpc.model.ExplorerEntity;
import com.alibaba.sqliteorm.core.table.DBColumn;
import com.alibaba.sqliteorm.core.table.DBTable;

/**
 * 发现页数据库表
 *
 */
@DBTable(name = "tb_explorers")
public class ExplorerTable extends BaseTableTemplate {

    /**
     * uid is the only non-nullable column. A row without a uid is passed to the column converter
     * rather than bound as NULL.
     */
    @DBColumn(sort = 1, name = UID, nullable = false)
    public String uid;
    @DBColumn(sort = 2, name = NAME)
    public String name;

    @DBColumn(sort = 3, name = TARGETTITLE)
    public String targetTitle;

    @DBColumn(sort = 4, name = DESC)
    public String desc;

    @DBColumn(sort = 5, name = TARGET_URL)
    public String targetUrl;

    @DBColumn(sort = 6, name = COVER_URL)
    public String coverUrl;

    /**
     * visible and targetNeedLogin are kept as text, not booleans, and toEntity passes them through
     * unchanged.
     */
    @DBColumn(sort = 7, name = VISIBLE)
    public String visible;

    @DBColumn(sort = 8, name = TARGETNEEDLOGIN)
    public String targetNeedLogin;

    /**
     * id comes last in sort order, after the display fields.
     */
    @DBColumn(sort = 9, name = ID)
    public String id;

    public static final String ID = "id";
    public static final String VISIBLE = "visible";
    public static final String TARGETNEEDLOGIN = "targetNeedLogin";
    public static final String COVER_URL = "coverUrl";
    public static final String TARGET_URL = "targetUrl";
    public static final String DESC = "desc";
    public static final String TARGETTITLE = "targetTitle";
    public static final String NAME = "name";
    public static final String UID = "uid";

    public ExplorerEntity toEntity() {
        ExplorerEntity entity = new ExplorerEntity();
        entity.id = this.id;
        entity.uid = this.uid;
        entity.name = this.name;
        entity.targetTitle = this.targetTitle;
        entity.desc = this.desc;
        entity.targetUrl = this.targetUrl;
        entity.coverUrl = this.coverUrl;
        entity.visible = this.visible;
        entity.targetNeedLogin = this.targetNeedLogin;
        return entity;
    }
}
