/*
 * Caches monitoring line data in a local SQLite table, with every row scoped to the signed-in
 * user's uid. merge looks up a row by uid, metric, legend name and instance id, then inserts it
 * or, when asked, overwrites it. mergeAll runs merge over a list and sends at most one change
 * notification, at the end. queryMonitorDataByMetricAndId reads rows back for the current uid, and
 * getContentValuesByEntity builds the column values that both insert and update write.
 */
package com.alibaba.cconsole.cache.dao;

import android.content.ContentValues;

import com.alibaba.cconsole.MainApplication;
import com.alibaba.cconsole.cache.table.MonitorDataTable;
import com.alibaba.sqliteorm.dao.Queryable;
import com.alibaba.sqliteorm.dao.SQLiteDao;

import java.util.List;

public class MonitorDataDao extends BaseCache {

    /**
     * Returns true once the write step finishes, even when nothing was written because the row
     * exists and isUpdate is false. Returns false for null input, or for any Throwable, which is
     * logged and swallowed.
     */
    public static boolean merge(MonitorDataTable monitorDataTable, boolean isUpdate, boolean isNeedNotify) {
        if (monitorDataTable == null) {
            return false;
        }
        try {
            // Replaces the caller's uid with the current one. The object passed in is changed, and
            // the lookup, the update and the insert all use that same uid.
            monitorDataTable.uid = MainApplication.getmInstance().getCurrentUid();
            SQLiteDao<MonitorDataTable> monitorDataSQLiteDao = buildSQLiteDao(MonitorDataTable.class);
            // These four columns identify a row, and the params array lists their values in the
            // same order as the names.
            String where = getColNameEqualsSqlSegment("uid", "metric", "legend_name", "instance_id");
            String[] params = new String[]{monitorDataTable.uid,monitorDataTable.metric,monitorDataTable.legendName,monitorDataTable.instanceId};
            MonitorDataTable tempTable = monitorDataSQLiteDao.getEntity(where,
                    params);
            if (null != tempTable) {
                // With isUpdate false an existing row is left untouched, while a missing row is
                // still inserted.
                if (isUpdate) {
                    //update
                    monitorDataSQLiteDao.update(getContentValuesByEntity(monitorDataTable), where, params);
                }
            } else {
                //insert
                monitorDataSQLiteDao.insert(getContentValuesByEntity(monitorDataTable));
            }
            if (isNeedNotify) {
                notifyChange(MonitorDataDao.class);
            }
            return true;
        } catch (Throwable e) {
            logError("message.merge", e);
            return false;
        }
    }

    /**
     * The uid comes from the application, so only the current user's rows for this metric and
     * instance are returned, and the mapping function passes each row through unchanged.
     */
    public static List<MonitorDataTable> queryMonitorDataByMetricAndId(String metric, String instanceId) {
        SQLiteDao<MonitorDataTable> monitorDataSQLiteDao = buildSQLiteDao(MonitorDataTable.class);
        String where = getColNameEqualsSqlSegment("uid", "metric", "instance_id");
        String[] params = new String[]{MainApplication.getmInstance().getCurrentUid(),metric,instanceId};
        return monitorDataSQLiteDao.query(where, params)
                .each(new Queryable.Fun<MonitorDataTable, MonitorDataTable>() {
                    @Override
                    public MonitorDataTable map(MonitorDataTable monitorDataTable) {
                        return monitorDataTable;
                    }
                });
    }

    public static void mergeAll(List<MonitorDataTable> messageTables) {
        mergeAll(messageTables,false);
    }

    /**
     * Each entry is merged with update on and per-item notify off, so listeners get one
     * notification for the whole batch. An entry that fails is only logged and the loop goes on.
     * The list must not be null.
     */
    public static void mergeAll(List<MonitorDataTable> messageTables,boolean isNeedNotify) {
        for (MonitorDataTable monitorDataTable : messageTables) {
            merge(monitorDataTable, true, false);
        }
        if (isNeedNotify) {
            notifyChange(MonitorDataDao.class);
        }
    }

    private static void update(ContentValues cv, String whereClause, String[] whereArgs) {
        buildSQLiteDao(MonitorDataTable.class).update(cv, whereClause, whereArgs);
    }

    /**
     * line_data is written but is not part of the lookup key, so on update it is replaced while
     * the key columns keep their values.
     */
    public static ContentValues getContentValuesByEntity(MonitorDataTable monitorDataTable) {
        ContentValues values = new ContentValues();
        values.put("uid", monitorDataTable.uid);
        values.put("metric", monitorDataTable.metric);
        values.put("legend_name", monitorDataTable.legendName);
        values.put("line_data", monitorDataTable.lineData);
        values.put("instance_id", monitorDataTable.instanceId);
        return values;
    }
}
