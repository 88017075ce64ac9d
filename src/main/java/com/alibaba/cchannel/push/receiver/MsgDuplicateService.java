/*
 * Keeps seen push message ids in a local SQLite table so a caller can tell whether an id was
 * already handled. save appends a row, contains looks one up, getCount counts the rows, and remove
 * deletes the single oldest row, which lets a caller keep the table bounded by pairing getCount
 * with remove. getInstance hands out one shared object, though the public constructor also allows
 * separate ones over the same database file.
 */
package com.alibaba.cchannel.push.receiver;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class MsgDuplicateService {

    private MsgOpenDbHandler msgOpenDbHandler;
    /**
     * Created lazily under the class lock in getInstance; the context from the first call is the
     * one the helper keeps.
     */
    private static MsgDuplicateService instance = null;

    public MsgDuplicateService(Context context) {
        msgOpenDbHandler = new MsgOpenDbHandler(context);
    }

    public static synchronized MsgDuplicateService getInstance(Context context) {
        if (instance == null) {
            instance = new MsgDuplicateService(context);
        }
        return instance;
    }

    private void delete(Integer id) {
        SQLiteDatabase db = msgOpenDbHandler.getWritableDatabase();
        db.delete("message", "id=?", new String[]{id.toString()});
    }

    public void save(long msgId) {
        SQLiteDatabase db = msgOpenDbHandler.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("msg_id", msgId);
        // No uniqueness check: saving the same id twice stores two rows, and contains still finds
        // it.
        db.insert("message", null, values);
    }

    public boolean contains(long msgId) {
        return find(msgId) != null;
    }

    private SingleMessage find(Long msgId) {
        SQLiteDatabase db = msgOpenDbHandler.getReadableDatabase();
        // Both column names sit in one array entry; the query builder joins entries with commas,
        // so the select list still reads id,msg_id.
        String[] columns = {"id,msg_id"};
        String selection = "msg_id=?";
        String[] selectionArgs = {msgId.toString()};
        String limit = "1";

        Cursor cursor = db.query("message", columns, selection, selectionArgs, null, null, null, limit);
        try {
            // Only the first matching row matters, hence the limit of 1; no match returns null,
            // which contains maps to false.
            if (cursor.moveToFirst()) {
                return new SingleMessage(
                        cursor.getInt(cursor.getColumnIndex("id")),
                        cursor.getLong(cursor.getColumnIndex("msg_id")));
            }
        } finally {
            cursor.close();
        }
        return null;
    }

    public int getCount() {
        SQLiteDatabase database = msgOpenDbHandler.getReadableDatabase();
        Cursor cursor = database.rawQuery("select count(*) from message", null);
        try {
            // count(*) always yields exactly one row, so moveToFirst needs no check.
            cursor.moveToFirst();
            return cursor.getInt(0);
        } finally {
            cursor.close();
        }
    }

    /**
     * getMessageList returns at most the lowest id, so each call deletes one row: with ids 3, 4
     * and 5 stored, only row 3 goes.
     */
    public void remove() {
        List<SingleMessage> singleMessages = getMessageList();
        if (singleMessages != null && singleMessages.size() > 0) {
            for (SingleMessage singleMessage : singleMessages) {
                delete(singleMessage.id);
            }
        }
    }

    public List<SingleMessage> getMessageList() {
        List<SingleMessage> singleMessages = new ArrayList<SingleMessage>();
        SQLiteDatabase database = msgOpenDbHandler.getReadableDatabase();

        // Autoincrement ids are never reused, so ascending id order is insertion order and the
        // first row is the oldest.
        String sql = "select * from message order by id asc limit 1";
        Cursor cursor = database.rawQuery(sql, new String[]{});
        try {
            while (cursor.moveToNext()) {
                singleMessages.add(new SingleMessage(
                        cursor.getInt(cursor.getColumnIndex("id")),
                        cursor.getLong(cursor.getColumnIndex("msg_id"))));
            }
        } finally {
            cursor.close();
        }
        return singleMessages;
    }

    /**
     * Row id used for deletion, paired with the stored message id.
     */
    private class SingleMessage {
        public int id;
        public long msgId;

        public SingleMessage(int id, long msgId) {
            this.id = id;
            this.msgId = msgId;
        }
    }

    private class MsgOpenDbHandler extends SQLiteOpenHelper {

        public MsgOpenDbHandler(Context context) {
            // Schema version 3; onUpgrade does nothing, so raising the version leaves an existing
            // table as it is.
            super(context, "msgId.db", null, 3);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            String sql = "CREATE TABLE message (" +
                    "id integer primary key autoincrement," +
                    "msg_id long(64)" +
                    ")";
            db.execSQL(sql);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }
    }
}
