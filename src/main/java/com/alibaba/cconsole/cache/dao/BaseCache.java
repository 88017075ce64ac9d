/*
 * Static helpers shared by the cache DAOs: building an EntityDao for a table class,
 * insert-or-update by existence check, change notification over LocalBroadcastManager, and
 * parameterized WHERE fragments. The notification action is the DAO class name plus a fixed
 * suffix. notifyChange and registerContentObserver must therefore be given the same class for an
 * observer to fire.
 */
package com.alibaba.cconsole.cache.dao;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.alibaba.sqliteorm.OrmConfig;
import com.alibaba.sqliteorm.core.table.TableEntry;
import com.alibaba.sqliteorm.dao.EntityDao;
import com.alibaba.sqliteorm.dao.SQLiteDao;

public abstract class BaseCache {

    /***** 自定义方法 *****/

    protected static <T extends TableEntry> SQLiteDao<T> buildSQLiteDao(Class<T> entity) {
        // Each call creates a new DAO, and callers do not share or keep it.
        return new EntityDao(entity);
    }

    /**
     * 记录存在则更新，否则插入
     */
    protected static void merge(SQLiteDao msgHandler, final String _notNullColumns, String[] wheres, final ContentValues values) {
        // The same where clause and arguments drive both the existence check and the update, so
        // the update targets the rows that the check found.
        if (msgHandler.exist(_notNullColumns, wheres)) {
            msgHandler.update(values, _notNullColumns, wheres);
        } else {
            msgHandler.insert(values);
        }
    }

    public static void notifyChange(Class<?> daoClazz){
        Intent intent =new Intent();
        // Uses the application context from OrmConfig, so callers need no Context to notify.
        intent.setAction(daoClazz.getName()+"#CacheOberver");
         LocalBroadcastManager.getInstance(OrmConfig.getInstance().getAppContext()).sendBroadcast(intent);
    }

    public static void registerContentObserver(Context context,Class<?extends BaseCache> daoClazz,BroadcastReceiver observer) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(daoClazz.getName()+"#CacheOberver");
        // A null observer is ignored.
        if(observer!=null) {
            LocalBroadcastManager.getInstance(context).registerReceiver(observer, filter);
        }
    }

    public static void unregisterContentOberver(Context context,BroadcastReceiver observer){
        if(observer!=null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(observer);
        }
    }

    /***************字段类方法****************/
    protected static String getColNameEqualsSqlSegment(String... column) {
        String prexfix = " ";
        StringBuilder builder = new StringBuilder();
        for (String col : column) {
            // Placeholders are bound in argument order. Example: ("uid", "region_id") gives "
            // uid=?  AND region_id=? ", and no columns gives an empty string.
            builder.append(prexfix).append(col).append("=? ");
            prexfix = " AND ";
        }

        return builder.toString();
    }

    protected static String getColNameNonEqualsSqlSegment(String... column) {
        String prexfix = " ";
        StringBuilder builder = new StringBuilder();
        for (String col : column) {
            builder.append(prexfix).append(col).append("!=? ");
            prexfix = " AND ";
        }

        return builder.toString();
    }


    protected static String getColNameSqlEscapeNvl(String column) {
        // Example: "name" gives "name=ifnull(?, name)", which keeps the stored value when the
        // bound argument is null.
        return column + "=ifnull(?, " + column + ")";
    }

    /**
     * The body is empty, so failures that the DAOs pass here produce no output.
     */
    protected static void logError(String msg, Throwable t) {
    }

    /**************内联函数********************/
    public static String nvl(Object value) {
        // Null becomes an empty string; any other value goes through String.valueOf.
        if (value == null) return "";
        return String.valueOf(value);
    }

    public static String nullToString(String data) {
        String rst = "";
        if (data != null) {
            rst = data;
        }
        return rst;
    }

}
