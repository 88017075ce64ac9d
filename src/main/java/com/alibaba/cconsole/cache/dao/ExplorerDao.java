/*
 * Caches explorer entries in a local SQLite table, with one row for each pair of current uid and
 * id. merge looks up the row for that pair, updates it when update is set or inserts it when
 * absent, and can raise a change notice; mergeAll runs merge over a list with notices off. Every
 * read and write takes the uid from MainApplication at call time, so rows stored while one user is
 * signed in are not returned to queries made under another. getContentValuesByEntity maps entity
 * fields onto the column-name constants.
 */
package com.alibaba.cconsole.cache.dao;

import android.content.ContentValues;

import com.alibaba.cconsole.MainApplication;
import com.alibaba.cconsole.cache.table.ExplorerTable;
import com.alibaba.cconsole.rpc.model.ExplorerEntity;
import com.alibaba.sqliteorm.dao.Queryable;
import com.alibaba.sqliteorm.dao.SQLiteDao;

import java.util.List;

public class ExplorerDao extends BaseCache {

    /**
     * Returns true when the lookup and write finish without throwing, including when a row exists
     * and update is false so nothing is written; a null entity gives false, and any Throwable is
     * logged and gives false. The entity's uid is overwritten first, so the stored row and the
     * selection both carry the current user.
     */
    public static boolean merge(ExplorerEntity entity, boolean update, boolean notify) {
        if (entity == null) {
            return false;
        }
        boolean result = false;
        try {
            entity.uid = MainApplication.getmInstance().getCurrentUid();
            SQLiteDao biz = buildSQLiteDao(ExplorerTable.class);
            String selection = getColNameEqualsSqlSegment(_uid, _id);
            String[] selectionArgs = new String[] {entity.uid,entity.id};
            ExplorerTable last = (ExplorerTable) biz.getEntity(selection, selectionArgs);
            if (last != null) {
                if (update) {
                    biz.update(getContentValuesByEntity(entity),
                            selection, selectionArgs);
                }
            } else {
                biz.insert(getContentValuesByEntity(entity));
            }
            // The notice is sent even when nothing was written, as with an existing row and update
            // false.
            if (notify) {
                notifyChange(ExplorerDao.class);
            }
            result = true;
        } catch (Throwable ex) {
            logError("explorer.merge", ex);
        }
        return result;
    }

    /**
     * Unlike merge, this neither checks for the row nor catches errors; it returns the row count
     * from the update, 0 when the current uid has no row with entity.id.
     */
    public static int update(ExplorerEntity entity){
        String selection = getColNameEqualsSqlSegment(_uid, _id);
        String[] selectionArgs = new String[] {MainApplication.getmInstance().getCurrentUid(),entity.id};
        entity.uid = MainApplication.getmInstance().getCurrentUid();
        return buildSQLiteDao(ExplorerTable.class).update(getContentValuesByEntity(entity),selection,selectionArgs);
    }

    /**
     * Each item is merged with update on and notices off, so the batch raises no change notice;
     * failures of single items are only logged and not reported here.
     */
    public static void mergeAll(List<ExplorerEntity> list){
        for(ExplorerEntity entity : list){
            merge(entity,true,false);
        }
    }

    /**
     * visible is matched as a string argument; rows come back ordered by id ascending and are
     * converted with toEntity, with a null row kept as null.
     */
    public static List<ExplorerEntity> queryAllByUidAndVisible(String visible){

        String selection = getColNameEqualsSqlSegment(_uid,_visible);
        String[] selectionArgs = new String[]{MainApplication.getmInstance().getCurrentUid(),visible};
        return buildSQLiteDao(ExplorerTable.class)
                .query(selection,selectionArgs,_id + " ASC")
                .each(new Queryable.Fun<ExplorerTable, ExplorerEntity>() {
                    @Override
                    public ExplorerEntity map(ExplorerTable entity) {
                        return entity == null ? null : entity.toEntity();
                    }
                });
    }

    /**
     * Column names used both as ContentValues keys and in the equality selections.
     */
    static final String _uid = "uid";
    static final String _id = "id";
    static final String _name = "name";
    static final String _targetTitle = "targetTitle";
    static final String _desc = "desc";
    static final String _coverUrl = "coverUrl";
    static final String _targetUrl = "targetUrl";
    static final String _targetNeedLogin = "targetNeedLogin";
    static final String _visible = "visible";

    public static ContentValues getContentValuesByEntity(ExplorerEntity entity) {
        ContentValues values = new ContentValues();
        values.put(_uid,entity.uid);
        values.put(_id,entity.id);
        values.put(_name, entity.name);
        values.put(_targetTitle, entity.targetTitle);
        values.put(_desc, entity.desc);
        values.put(_coverUrl, entity.coverUrl);
        values.put(_targetUrl, entity.targetUrl);
        values.put(_targetNeedLogin, entity.targetNeedLogin);
        values.put(_visible, entity.visible);
        return values;
    }

}
