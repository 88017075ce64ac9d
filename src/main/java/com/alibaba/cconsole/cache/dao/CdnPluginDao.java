/*
 * Caches CDN domain entries for the current user in CdnInstanceTable. merge stamps the entity with
 * the current uid, looks up the row by uid and domain name, inserts it when absent and updates it
 * only when asked. mergeAll runs merge for each entity and sends at most one change broadcast, at
 * the end. queryAll and deleteAll are likewise scoped to the current uid.
 */
package com.alibaba.cconsole.cache.dao;

import android.content.ContentValues;

import com.alibaba.cconsole.MainApplication;
import com.alibaba.cconsole.cache.table.CdnInstanceTable;
import com.alibaba.cconsole.rpc.model.plugins.cdn.CdnInstanceEntity;
import com.alibaba.sqliteorm.dao.Queryable;
import com.alibaba.sqliteorm.dao.SQLiteDao;

import java.util.List;

public class CdnPluginDao extends BaseCache {

	public static boolean merge(CdnInstanceEntity entity,boolean update,boolean notifyChange) {
		if (entity == null) {
			return false;
		}
		try {
			// Overwrites any uid on the entity with the signed-in user's uid; that value also goes
			// into the inserted row.
			entity.uid = MainApplication.getmInstance().getCurrentUid();
			SQLiteDao<CdnInstanceTable> msgHandler = buildSQLiteDao(CdnInstanceTable.class);
			String whereSqlSegment = getColNameEqualsSqlSegment("uid", "domainName");
			String[] whereArgs = new String[] { entity.uid, entity.domainName};
			CdnInstanceTable exitEntiry = msgHandler.getEntity(whereSqlSegment, whereArgs);
			if (exitEntiry == null) {
				// When a row exists and update is false, nothing is written, but merge still
				// returns true.
				msgHandler.insert(getContentValuesByEntity(entity));
			} else {
				if (update) {
					msgHandler.update(getContentValuesByEntity(entity),whereSqlSegment, whereArgs);
				}
			}
			if(notifyChange){
				notifyChange(CdnPluginDao.class);
			}
			return true;
		} catch (Throwable e) {
			// Any failure is passed to logError and yields false.
			logError("message.merge", e);
		}
		return false;
	}
	

    public static void deleteAll(){
        String whereSql = " uid=? ";
        // Deletes only the current user's rows, and sends no change broadcast.
        String[] whereArgs = new String[]{MainApplication.getmInstance().getCurrentUid()};
        SQLiteDao<CdnInstanceTable> msgHandler = buildSQLiteDao(CdnInstanceTable.class);
        msgHandler.delete( whereSql, whereArgs);
    }
	
	public static void mergeAll(List<CdnInstanceEntity> entities) {
		mergeAll(entities, false);
	}

	public static void mergeAll(List<CdnInstanceEntity> entities, boolean notifyChange) {
		// Per-entity notifications are suppressed so observers get one broadcast. A failing entity
		// just returns false and the loop goes on. A null list throws NullPointerException.
		for (final CdnInstanceEntity msgEntity : entities) {
			merge(msgEntity,true,false);
		}
		if(notifyChange){
			notifyChange(CdnPluginDao.class);
		}
	}

	public static List<CdnInstanceEntity> queryAll() {
		String whereSql = " uid=? ";
		String[] whereArgs = new String[] { MainApplication .getmInstance().getCurrentUid() };
		SQLiteDao<CdnInstanceTable> msgHandler = buildSQLiteDao(CdnInstanceTable.class);
        return msgHandler.query(whereSql, whereArgs).each(new Queryable.Fun<CdnInstanceTable, CdnInstanceEntity>() {
            @Override
            public CdnInstanceEntity map(CdnInstanceTable entry) {
                // Converts each row back to an entity, mapping a null row to null.
                return entry == null ? null : entry.toEntity();
            }
        });
	}

	// ~~~~~~~~~~~~~~~~~~~enity2table----~~~~~~

	public static ContentValues getContentValuesByEntity(
			CdnInstanceEntity entity) {
		final ContentValues contentValues = new ContentValues();
		// The uid and domainName values written here are the ones merge's where clause matches on.
		contentValues.put("uid", entity.uid);
		contentValues.put("cdnType", entity.cdnType);
		contentValues.put("cname", entity.cname);
		contentValues.put("domainName", entity.domainName);
		contentValues.put("domainStatus", entity.domainStatus);
		contentValues.put("openingTime", entity.openingTime);
		return contentValues;
	}

}
