/*
 * Keeps login records in a local SQLite table keyed only by userId, with no current-uid scoping.
 * merge inserts a record, or overwrites the existing one when update is set; query and delete
 * select by the same userId key. templateToEntity and getContentValuesByEntity copy the eight
 * stored fields between LoginTable rows and LoginEntiry beans.
 */
package com.alibaba.cconsole.cache.dao;

import android.content.ContentValues;

import com.alibaba.cconsole.cache.bean.LoginEntiry;
import com.alibaba.cconsole.cache.table.LoginTable;
import com.alibaba.sqliteorm.dao.SQLiteDao;

public class LoginDao extends BaseCache {
      /**
       * Selection on the userId column alone; every read and write here passes a one-element
       * argument array to match it.
       */
      private static String getSelection() {
        return getColNameEqualsSqlSegment(_userId);
    }

    /**
     * The entity's userId is used as given and is not replaced. Returns true unless the entity is
     * null or a Throwable is thrown and logged; an existing row with update false still counts as
     * success and can still raise a notice. The log tag is the same one the general module cache
     * uses for its merge.
     */
    public static boolean merge(LoginEntiry entity, boolean update,
                                boolean notify) {
        if (entity == null) {
            return false;
        }
        boolean result = false;
        try {
            SQLiteDao biz = buildSQLiteDao(LoginTable.class);
            String selection = getSelection();
            String[] selectionArgs = new String[]{entity.userId};
            LoginTable last = (LoginTable) biz.getEntity(selection, selectionArgs);
            if (last != null) {
                if (update) {
                    biz.update(getContentValuesByEntity(entity), selection,
                            selectionArgs);
                }
            } else {
                biz.insert(getContentValuesByEntity(entity));
            }
            if (notify) {
                notifyChange(LoginDao.class);
            }
            result = true;
        } catch (Throwable ex) {
            logError("general.merge", ex);
        }
        return result;
    }


    private static void update(ContentValues values, String selection,
                               String[] selectionArgs) {
        buildSQLiteDao(LoginTable.class).update(values, selection,
                selectionArgs);
    }

    /**
     * Returns null when no row has this userId, since templateToEntity maps null to null.
     */
    public static LoginEntiry query(String userId) {
        String selection = getSelection();
        String[] selectionArgs = new String[]{userId};
        return templateToEntity(buildSQLiteDao(LoginTable.class).getEntity(
                selection, selectionArgs));
    }

    /**
     * Returns the number of rows removed, 0 when the userId is absent.
     */
    public static int delete(String userId) {
        String selection = getSelection();
        String[] whereArgs = new String[]{userId};
        return buildSQLiteDao(LoginTable.class).delete(selection, whereArgs);
    }

    /**
     * Column names used as ContentValues keys and in the userId selection.
     */
    static final String _sid = "sid";
    static final String _ecode = "ecode";
    static final String _nick = "nick";
    static final String _userId = "userId";
    static final String _havanaId = "havanaId";
    static final String _loginTime = "loginTime";
    static final String _autoLoginToken = "autoLoginToken";
    static final String _expires = "expires";

    /**
     * Builds a new bean from the eight stored fields, or returns null for a null row.
     */
    private static LoginEntiry templateToEntity(LoginTable entity) {
        if (entity == null) {
            return null;
        }
        LoginEntiry p = new LoginEntiry();
        p.sid = entity.sid;
        p.ecode = entity.ecode;
        p.nick = entity.nick;
        p.userId = entity.userId;
        p.havanaId = entity.havanaId;
        p.loginTime = entity.loginTime;
        p.autoLoginToken = entity.autoLoginToken;
        p.expires = entity.expires;
        return p;
    }

    public static ContentValues getContentValuesByEntity(LoginEntiry entity) {
        ContentValues values = new ContentValues();
        values.put(_sid, entity.sid);
        values.put(_ecode, entity.ecode);
        values.put(_nick, entity.nick);
        values.put(_userId, entity.userId);
        values.put(_havanaId, entity.havanaId);
        values.put(_loginTime, entity.loginTime);
        values.put(_autoLoginToken, entity.autoLoginToken);
        values.put(_expires, entity.expires);
        return values;
    }

}
