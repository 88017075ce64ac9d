/*
 * Maps one row of tb_app_search_history and copies it into a SearchHistoryEntity through toEntity.
 * All six columns are text, and only uid is declared nullable = false.
 */
package com.alibaba.cconsole.cache.table;

import com.alibaba.cconsole.cache.bean.SearchHistoryEntity;
import com.alibaba.sqliteorm.core.table.DBColumn;
import com.alibaba.sqliteorm.core.table.DBTable;

@DBTable(name = "tb_app_search_history")
public class SearchHistoryTable extends BaseTableTemplate {

    public static final String UID = "uid";
    @DBColumn(name = UID, nullable = false, sort = 1)
    public String uid;

    public static final String CONDITION = "condition";
    @DBColumn(name = CONDITION, sort = 2)
    public String condition;

    public static final String TITLE = "title";
    @DBColumn(name = TITLE, sort = 3)
    public String title;

    /**
     * Holds an MD5 text next to the title; nothing in this class computes it, so toEntity copies
     * it as stored.
     */
    public static final String TITLE_MD5 = "title_md5";
    @DBColumn(name = TITLE_MD5, sort = 4)
    public String titleMd5;

    public static final String CREATE_AT = "create_at";
    @DBColumn(name = CREATE_AT, sort = 5)
    public String createAt;

    public static final String MODIFIED_AT = "modified_at";
    @DBColumn(name = MODIFIED_AT, sort = 6)
    public String modifiedAt;

    /**
     * Copies all six columns unchanged; createAt and modifiedAt stay text and are not parsed.
     */
    public SearchHistoryEntity toEntity() {
        SearchHistoryEntity entity = new SearchHistoryEntity();
        entity.uid = uid;
        entity.title = title;
        entity.condition = condition;
        entity.titleMd5 = titleMd5;
        entity.createAt = createAt;
        entity.modifiedAt = modifiedAt;
        return entity;
    }
}
