/*
 * Caches the list of ECS instances for the current user in EcsInstanceTable, keyed by instance_id
 * and uid, with region_id used to fetch or clear one region's list. merge stamps the current uid,
 * then inserts one row or, when allowed, updates it. mergeAll merges a list and sends a single
 * closing broadcast. Change broadcasts use this class's action, which EcsInstanceDetailDao also
 * sends.
 */
package com.alibaba.cconsole.cache.dao;

import android.content.ContentValues;

import com.alibaba.cconsole.MainApplication;
import com.alibaba.cconsole.cache.table.EcsInstanceTable;
import com.alibaba.cconsole.rpc.model.plugins.ecs.EcsInstanceEntity;
import com.alibaba.sqliteorm.dao.Queryable;
import com.alibaba.sqliteorm.dao.SQLiteDao;

import java.util.Arrays;
import java.util.List;

public class EcsPluginDao extends BaseCache {

	public static void deleteByRegionId(String regionId) {
		// Deletes only the current user's rows for the region, and sends no change broadcast; uid
		// comes first in the arguments to match the fragment.
		String whereSql = getColNameEqualsSqlSegment("uid", "region_id");
		String[] whereArgs = new String[] { MainApplication.getmInstance().getCurrentUid(), regionId };
		SQLiteDao<EcsInstanceTable> msgHandler = buildSQLiteDao(EcsInstanceTable.class);
		msgHandler.delete( whereSql, whereArgs);
	}

	public static boolean merge(EcsInstanceEntity entity,boolean update,boolean notifyChange) {
		if (entity == null) {
			return false;
		}
		try {
			// The entity's uid is replaced by the current user's uid before it is used both as a
			// where argument and as an inserted value.
			entity.uid = MainApplication.getmInstance().getCurrentUid();
			SQLiteDao<EcsInstanceTable> msgHandler = buildSQLiteDao(EcsInstanceTable.class);
			String whereSqlSegment = getColNameEqualsSqlSegment("instance_id", "uid");
			String[] whereArgs = new String[] { entity.instanceId ,entity.uid};
			EcsInstanceTable exitEntiry = msgHandler.getEntity(whereSqlSegment, whereArgs);
			// Example: a new instance id is inserted, while a known one with update=false is left
			// as stored and merge still returns true.
			if (exitEntiry == null) {
				msgHandler.insert(getContentValuesByEntity(entity));
			} else {
				if (update) {
					msgHandler.update(getContentValuesByEntity(entity),whereSqlSegment, whereArgs);
				}
			}
			if(notifyChange){
				notifyChange(EcsPluginDao.class);
			}
			return true;
		} catch (Throwable e) {
			// Errors, including any thrown while building the content values, are passed to
			// logError and produce false.
			logError("message.merge", e);
		}
		return false;
	}
	
	public static void mergeAll(List<EcsInstanceEntity> entities) {
		mergeAll(entities, false);
	}

	public static void mergeAll(List<EcsInstanceEntity> entities, boolean notifyChange) {
		for (final EcsInstanceEntity msgEntity : entities) {
			// Always merges with update=true and no per-item broadcast; the caller is not told
			// when a single entity fails.
			merge(msgEntity,true,false);
		}
		if(notifyChange){
			notifyChange(EcsPluginDao.class);
		}
	}

	public static List<EcsInstanceEntity> queryByRegionId(String regionId) {
		// The fragment lists region_id before uid, so regionId comes first in whereArgs.
		String whereSql = getColNameEqualsSqlSegment("region_id", "uid");
		String[] whereArgs = new String[] { regionId, MainApplication .getmInstance().getCurrentUid() };
		SQLiteDao<EcsInstanceTable> msgHandler = buildSQLiteDao(EcsInstanceTable.class);
        // Each row is mapped through toEntity, and a null row maps to null.
        return msgHandler.query(whereSql, whereArgs).each(new Queryable.Fun<EcsInstanceTable, EcsInstanceEntity>() {
            @Override
            public EcsInstanceEntity map(EcsInstanceTable entry) {
                return entry == null ? null : entry.toEntity();
            }
        });
	}

	public static EcsInstanceEntity query(String instanceId) {
		String whereSql = getColNameEqualsSqlSegment("instance_id", "uid");
		String[] whereArgs = new String[] { instanceId,
				MainApplication.getmInstance().getCurrentUid() };
		SQLiteDao<EcsInstanceTable> msgHandler = buildSQLiteDao(EcsInstanceTable.class);
		EcsInstanceTable entry = msgHandler.getEntity(whereSql, whereArgs);
		// Null when the instance is not cached for the current user.
		return entry == null ? null : entry.toEntity();
	}

	private static void update(ContentValues values, String whereSql,String[] whereArgs) {
		SQLiteDao<EcsInstanceTable> msgHandler = buildSQLiteDao(EcsInstanceTable.class);
        msgHandler.update(values, whereSql, whereArgs);
	}

	// ~~~~~~~~~~~~~~~~~~~enity2table----~~~~~~

	public static ContentValues getContentValuesByEntity(EcsInstanceEntity entity) {
		final ContentValues contentValues = new ContentValues();
		contentValues.put("instance_id", entity.instanceId);
		contentValues.put("uid", entity.uid);
		contentValues.put("create_time", entity.createTime);
		contentValues.put("expired_time", entity.expiredTime);
		// Same flattening as the detail DAO: {"a","b"} is stored as "a, b", and a null array as
		// "null".
		contentValues.put("inner_ipaddress",Arrays.toString(entity.innerIpAddress).replaceAll("[\\[\\]]", ""));
		contentValues.put("instance_status", entity.instanceStatus);
		contentValues.put("public_ipaddress",
				Arrays.toString(entity.publicIpAddress).replaceAll("[\\[\\]]",
                        ""));
		contentValues.put("region_id", entity.regionId);
		contentValues.put("instance_name", entity.instanceName);
		contentValues.put("instance_type", entity.instanceType);
		contentValues.put("instancec_hargetype", entity.instanceChargeType);
		contentValues.put("image_id", entity.imageId);
		// Only list-level columns are written; detail-only fields such as status and zone_id are
		// left out.
		return contentValues;
	}

}
