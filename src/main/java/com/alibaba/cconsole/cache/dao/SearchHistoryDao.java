/*
 * Caches the signed-in user's search history in SQLite through the DAO that BaseCache builds.
 * Every method limits its rows to the current uid from MainApplication, so it never reads, writes
 * or removes other accounts' entries. merge upserts one entry keyed by uid and title, query
 * returns the newest entries first, and getContentValuesByEntity builds the column map that both
 * insert and update write.
 */
package com.alibaba.cconsole.cache.dao;

import android.content.ContentValues;
import android.text.TextUtils;

import com.alibaba.cconsole.MainApplication;
import com.alibaba.cconsole.cache.bean.SearchHistoryEntity;
import com.alibaba.cconsole.cache.table.SearchHistoryTable;
import com.alibaba.sqliteorm.dao.Queryable;
import com.alibaba.sqliteorm.dao.SQLiteDao;

import java.util.List;

public class SearchHistoryDao extends BaseCache {

    /**
     * 合并数据
     *
     * @param entity
     * @param overrite
     * @return
     */
    public static boolean merge(final SearchHistoryEntity entity, final boolean overrite, boolean notifyChange) {
        // Returns true when the lookup and write finish, including when a row exists, overrite is
        // false and nothing is written. Any Throwable is logged and turns into false.
        if (entity == null) {
            return false;
        }
        try {
            // The caller's uid is replaced with the current user's before the lookup, so callers
            // need not set it.
            entity.uid = MainApplication.getmInstance().getCurrentUid();
            final SQLiteDao dao = buildSQLiteDao(SearchHistoryTable.class);
            final String where = getColNameEqualsSqlSegment("uid", "title");
            final String[] whereArgs = new String[]{entity.uid, entity.title};
            SearchHistoryTable table = (SearchHistoryTable) dao.getEntity(where, whereArgs);
            if (table != null) {
                // Copying the stored createAt into the entity keeps the first creation time,
                // because the update rewrites every column from the entity.
                entity.createAt = table.createAt;
                if (overrite) {
                    dao.update(getContentValuesByEntity(entity), where, whereArgs);
                }
            } else {
                // A new row is stamped with the current epoch milliseconds as decimal text.
                // modified_at is written as the caller set it.
                entity.createAt = "" + System.currentTimeMillis();
                dao.insert(getContentValuesByEntity(entity));
            }
            if (notifyChange) {
                notifyChange(SearchHistoryDao.class);
            }
            return true;
        } catch (Throwable e) {
            logError("history.merge", e);
        }
        return false;
    }

    /**
     * 清空
     *
     * @return 影响的数据
     */
    public static int deleteAll() {
        // Removes only the current user's history and returns the count the DAO reports. Unlike
        // merge, it sends no change notice.
        final String where = getColNameEqualsSqlSegment("uid");
        final String[] whereArgs = new String[]{MainApplication.getmInstance().getCurrentUid()};
        final SQLiteDao dao = buildSQLiteDao(SearchHistoryTable.class);
        return dao.delete(where, whereArgs);
    }

  /**
     * 查询
     *
     * @param limit 查询条数
     * @return
     */
    public static List<SearchHistoryEntity> query(String limit) {
        // A null or empty limit returns null rather than an empty list. Otherwise the limit text,
        // such as "10", caps the rows, newest modified_at first. Each row becomes an entity, and a
        // null row maps to null.
        if (TextUtils.isEmpty(limit)) {
            return null;
        }
        final String where = getColNameEqualsSqlSegment("uid");
        final String[] args = new String[]{MainApplication.getmInstance().getCurrentUid()};
        final SQLiteDao dao = buildSQLiteDao(SearchHistoryTable.class);
        return dao.query(where, args, "modified_at DESC", limit).each(new Queryable.Fun<SearchHistoryTable, SearchHistoryEntity>() {
            @Override
            public SearchHistoryEntity map(SearchHistoryTable searchHistoryTable) {
                return searchHistoryTable == null ? null : searchHistoryTable.toEntity();
            }
        });
    }

    /**
     * 实体转ContentValues
     *
     * @param entity 实体
     * @return ContentValues
     */
    public static ContentValues getContentValuesByEntity(SearchHistoryEntity entity) {
        ContentValues values = new ContentValues();
        values.put("uid", entity.uid);
        values.put("title", entity.title);
        values.put("condition", entity.condition);
        values.put("title_md5", entity.titleMd5);
        values.put("create_at", entity.createAt);
        values.put("modified_at", entity.modifiedAt);
        return values;
    }
}
