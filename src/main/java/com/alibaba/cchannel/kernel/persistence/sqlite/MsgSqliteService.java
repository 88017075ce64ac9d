/*
 * Stores, reads, updates and deletes ReportTask rows in the notification-click table, using the
 * database opened by the given DBOpenHelper. Reads take values by fixed column position from
 * DBOpenHelper's Property indices, not by column name. The id is assigned by autoincrement on
 * insert and read back by find and getMessageList, and update uses that id to match its row.
 * Failure handling differs by method: save and getMessageList catch and log, while the other
 * methods let exceptions propagate.
 */
package com.alibaba.cchannel.kernel.persistence.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.alibaba.cchannel.kernel.support.ReportTask;

import java.util.ArrayList;
import java.util.List;

public class MsgSqliteService {
    private DBOpenHelper dbOpenHelper;
    private static MsgSqliteService instance = null;

    public MsgSqliteService(DBOpenHelper dbOpenHelper) {
        this.dbOpenHelper = dbOpenHelper;
    }

    /**
     * Any Throwable is logged and swallowed, so a failed insert is silent to the caller.
     * APPID_COLUMN has the same name "appId" as MSG_APPID_COLUMN, so it fills the same column.
     */
    public void save(ReportTask msg) {
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put(DBOpenHelper.MSG_ID_COLUMN.columnName, msg.getMsgId());
            values.put(DBOpenHelper.MSG_STATUS_COLUMN.columnName, msg.getStatus());
            values.put(DBOpenHelper.RUN_COUNT_COLUMN.columnName, msg.getRunCount());
            values.put(DBOpenHelper.APPID_COLUMN.columnName, msg.getAppID());
            db.insert(DBOpenHelper.NOTICATION_CLICK_TABLE_NAME, null, values);
        } catch (Throwable e) {
            Log.e("insert", "save", e);
        }
    }

    public void remove(Long ID) {
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        db.delete(DBOpenHelper.NOTICATION_CLICK_TABLE_NAME, "id=?",
                new String[]{ID.toString()});
    }

    public void removeAll() {
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        // An empty where clause makes SQLiteDatabase.delete remove every row.
        db.delete(DBOpenHelper.NOTICATION_CLICK_TABLE_NAME, "", null);
    }

    /**
     * Matches the row by msg.getId(), so the task must come from find or getMessageList. If no row
     * matches, nothing changes.
     */
    public void update(ReportTask msg) {
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(DBOpenHelper.MSG_ID_COLUMN.columnName, msg.getMsgId());
        values.put(DBOpenHelper.MSG_STATUS_COLUMN.columnName, msg.getStatus());
        values.put(DBOpenHelper.RUN_COUNT_COLUMN.columnName, msg.getRunCount());
        values.put(DBOpenHelper.MSG_APPID_COLUMN.columnName, msg.getAppID());
        db.update(DBOpenHelper.NOTICATION_CLICK_TABLE_NAME, values, "id=?",
                new String[]{"" + msg.getId()});
    }

    /**
     * Returns null when no row has that id. The finally block closes the cursor on both return
     * paths.
     */
    public ReportTask find(Integer ID) {
        SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
        Cursor cursor = db
                .rawQuery(
                        "SELECT * FROM " + DBOpenHelper.NOTICATION_CLICK_TABLE_NAME + " WHERE "
                                + DBOpenHelper.ID_COLUMN.columnName + " = ?", new String[]{Long
                                .toString(ID)});
        try {
            if (cursor.moveToFirst()) {
                ReportTask msg = new ReportTask();
                msg.setId(cursor.getInt(DBOpenHelper.ID_COLUMN.columnIndex));
                msg.setMsgId(cursor.getLong(DBOpenHelper.MSG_ID_COLUMN.columnIndex));
                // The status is stored as a long and narrowed back to a byte.
                msg.setStatus((byte) cursor.getLong(DBOpenHelper.MSG_STATUS_COLUMN.columnIndex));
                msg.setRunCount(cursor.getLong(DBOpenHelper.RUN_COUNT_COLUMN.columnIndex));
                msg.setAppID(cursor.getInt(DBOpenHelper.MSG_APPID_COLUMN.columnIndex));
                return msg;
            }
            return null;
        } finally {
            cursor.close();
        }
    }

    /**
     * Returns at most topNum rows, oldest id first. An empty table gives an empty list, while any
     * exception gives null, so callers must check for null.
     */
    public List<ReportTask> getMessageList(int topNum) {
        List<ReportTask> sessions = new ArrayList<ReportTask>();
        SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
        Cursor cursor = null;
        boolean throwable = false;
        try {
            String sql = null;
            if (0 == 0) { // no user condition
                // With topNum 20 this builds "SELECT * FROM notication_click ORDER BY id ASC LIMIT
                // 20".
                sql = DBOpenHelper.createSelect(null, topNum,
                        new DBOpenHelper.Order[]{
                                new DBOpenHelper.Order(DBOpenHelper.ID_COLUMN,
                                        DBOpenHelper.Order.Type.ASC)});
            }
            // The query has no placeholders, so no arguments are bound.
            String[] args = new String[0];
            cursor = db.rawQuery(sql, args);
            while (cursor.moveToNext()) {
                ReportTask msg = new ReportTask();
                msg.setId(cursor.getInt(DBOpenHelper.ID_COLUMN.columnIndex));
                msg.setMsgId(cursor.getLong(DBOpenHelper.MSG_ID_COLUMN.columnIndex));
                msg.setStatus((byte) cursor.getLong(DBOpenHelper.MSG_STATUS_COLUMN.columnIndex));
                msg.setRunCount(cursor.getLong(DBOpenHelper.RUN_COUNT_COLUMN.columnIndex));
                msg.setAppID(cursor.getInt(DBOpenHelper.MSG_APPID_COLUMN.columnIndex));

                sessions.add(msg);
            }
        } catch (Exception e) {
            Log.e("CCP", "getMessageList", e);
            throwable = true;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return throwable ? null : sessions;
    }

    /**
     * count(*) always returns exactly one row, so moveToFirst succeeds even when the table is
     * empty, giving 0.
     */
    public int getCount() {
        SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
        String query = "select count(*) from notication_click";
        Cursor cursor = db.rawQuery(query, null);
        try {
            cursor.moveToFirst();
            return cursor.getInt(0);
        } finally {
            cursor.close();
        }
    }
}
