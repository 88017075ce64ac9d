/*
 * Stores per-user module data in a local SQLite table, keyed by uid and module id and, on one
 * merge path, also by name space. merge keys on uid and module id, while mergeConsideringNameSpace
 * adds name space to the key, so under the latter one module id can hold a row per name space.
 * query and delete by module id use the uid-and-module-id key only, so where several name spaces
 * share a module id, query returns whichever row getEntity yields and delete removes every match.
 * templateToEntity and getContentValuesByEntity convert between the table and bean forms.
 */
package com.alibaba.cconsole.cache.dao;

import android.content.ContentValues;

import com.alibaba.cconsole.MainApplication;
import com.alibaba.cconsole.cache.bean.GeneralEntity;
import com.alibaba.cconsole.cache.table.GeneralTable;
import com.alibaba.sqliteorm.dao.Queryable;
import com.alibaba.sqliteorm.dao.SQLiteDao;

import java.util.List;

public class GeneralDao extends BaseCache {
    /**
     * Key shared by merge, query and delete: uid then module id, so argument arrays must list
     * their values in that order.
     */
    private static String getSelection() {
        return getColNameEqualsSqlSegment(_uid, _moduleId);
    }

    /**
     * The uid is forced to the current user, and the row is found by uid and module id; it is
     * updated only when update is true and inserted when absent. Because name space is not part of
     * this key but is in the written values, an update here can change the name_space column of an
     * existing row. Returns false for a null entity or a logged Throwable.
     */
    public static boolean merge(GeneralEntity entity, boolean update, boolean notify) {
        if (entity == null) {
            return false;
        }
        boolean result = false;
        try {
            entity.uid = MainApplication.getmInstance().getCurrentUid();
            SQLiteDao biz = buildSQLiteDao(GeneralTable.class);
            String selection = getSelection();
            String[] selectionArgs = new String[] {entity.uid,entity.moduleId};
            GeneralTable last = (GeneralTable) biz.getEntity(selection, selectionArgs);
            if (last != null) {
                if (update) {
                    biz.update(getContentValuesByEntity(entity),
                            selection, selectionArgs);
                }
            } else {
                biz.insert(getContentValuesByEntity(entity));
            }
            if (notify) {
                notifyChange(GeneralDao.class);
            }
            result = true;
        } catch (Throwable ex) {
            logError("general.merge", ex);
        }
        return result;
    }

    public static void mergeAllConsideringNameSpace(List<GeneralEntity> list){
        mergeAllConsideringNameSpace(list,false);
    }

    /**
     * Items are merged with notices off, and a single notice follows the loop when notify is true,
     * so listeners hear once per batch rather than once per item; failures of single items are
     * only logged.
     */
    public static void mergeAllConsideringNameSpace(List<GeneralEntity> list,boolean notify){
        for(GeneralEntity entity : list){
            mergeConsideringNameSpace(entity,true,false);
        }
         if (notify) {
                notifyChange(GeneralDao.class);
          }
    }

    /**
     * The key is uid, name space and module id, and the selection and argument array list them in
     * that same order. Otherwise this follows merge: update only when asked, insert when absent,
     * true unless a Throwable was logged.
     */
    public static boolean mergeConsideringNameSpace(GeneralEntity entity,boolean update,boolean notify){
        if (entity == null) {
            return false;
        }
        boolean result = false;
        try {
            entity.uid = MainApplication.getmInstance().getCurrentUid();
            SQLiteDao biz = buildSQLiteDao(GeneralTable.class);
            String selection = getColNameEqualsSqlSegment(_uid,_nameSpace,_moduleId);
            String[] selectionArgs = new String[] {entity.uid,entity.nameSpace,entity.moduleId};
            GeneralTable last = (GeneralTable) biz.getEntity(selection, selectionArgs);
            if (last != null) {
                if (update) {
                    biz.update(getContentValuesByEntity(entity),
                            selection, selectionArgs);
                }
            } else {
                biz.insert(getContentValuesByEntity(entity));
            }
            if (notify) {
                notifyChange(GeneralDao.class);
            }
            result = true;
        } catch (Throwable ex) {
            logError("general.merge", ex);
        }
        return result;
    }


    /**
     * This path does not set the uid; the caller supplies the full selection and its arguments.
     */
    private static void update(ContentValues values, String selection,
                               String[] selectionArgs) {
        buildSQLiteDao(GeneralTable.class).update(values, selection,
                selectionArgs);
    }

    /**
     * Reads under the current uid and gives null when no row matches, because templateToEntity
     * maps null to null.
     */
    public static GeneralEntity query(String moduleId) {
        String selection = getSelection();
        String[] selectionArgs = new String[] {MainApplication.getmInstance().getCurrentUid(),moduleId};
        return templateToEntity(buildSQLiteDao(GeneralTable.class).getEntity(selection,selectionArgs ));
    }

    /**
     * No sort order is passed, so rows come back in whatever order the query yields them.
     */
    public static List<GeneralEntity> queryAllByNameSpace(String nameSpace){
        String selection = getColNameEqualsSqlSegment(_uid,_nameSpace);
        String[] selectionArgs = new String[]{MainApplication.getmInstance().getCurrentUid(),nameSpace};
        return buildSQLiteDao(GeneralTable.class)
                .query(selection,selectionArgs)
                .each(new Queryable.Fun<GeneralTable, GeneralEntity>() {
                    @Override
                    public GeneralEntity map(GeneralTable entity) {
                        return entity == null ? null : templateToEntity(entity);
                    }
                });
    }

    /**
     * Returns the number of rows deleted for the current uid and this module id, 0 when none
     * match.
     */
    public static int delete(String moduleId){
        String selection = getSelection();
        String[] selectionArgs = new String[] {MainApplication.getmInstance().getCurrentUid(),moduleId};
        return buildSQLiteDao(GeneralTable.class)
                .delete(selection,selectionArgs);
    }

    public static int deleteAllByNameSpace(String nameSpace){
        String selection = getColNameEqualsSqlSegment(_uid, _nameSpace);
        String[] selectionArgs = new String[] {MainApplication.getmInstance().getCurrentUid(),nameSpace};
        return buildSQLiteDao(GeneralTable.class)
                .delete(selection,selectionArgs);
    }

    /**
     * Takes the uid as a parameter instead of the current one, so it can read rows stored under
     * another user.
     */
    public static GeneralEntity query(String uid,String moduleId) {
        String selection = getSelection();
        String[] selectionArgs = new String[] {uid,moduleId};
        return templateToEntity(buildSQLiteDao(GeneralTable.class).getEntity(selection,selectionArgs ));
    }

    static final String _uid = "uid";
    static final String _moduleId = "module_id";
    static final String _moduleData = "module_data";
    static final String _nameSpace = "name_space";

    /**
     * Copies the four stored fields into a new bean; a null row gives null.
     */
    static GeneralEntity templateToEntity(GeneralTable entity){
        if (entity == null) {
            return null;
        }
        GeneralEntity p = new GeneralEntity();
        p.uid = entity.uid;
        p.moduleData = entity.moduleData;
        p.moduleId = entity.moduleId;
        p.nameSpace = entity.nameSpace;
        return p;
    }

    public static ContentValues getContentValuesByEntity(GeneralEntity entity) {
        ContentValues values = new ContentValues();
        values.put(_uid,entity.uid);
        values.put(_moduleId, entity.moduleId);
        values.put(_moduleData, entity.moduleData);
        values.put(_nameSpace,entity.nameSpace);
        return values;
    }
}
