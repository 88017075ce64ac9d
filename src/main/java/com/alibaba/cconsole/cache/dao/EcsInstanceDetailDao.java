/*
 * Caches ECS instance detail records for the current user in EcsInstanceDetailTable, keyed by
 * instance_id and uid. merge inserts or updates one entity, and query reads one back as an entity;
 * both scope by the current user's uid. IP address arrays are flattened to comma-separated strings
 * before storage.
 */
package com.alibaba.cconsole.cache.dao;

import android.content.ContentValues;

import com.alibaba.cconsole.MainApplication;
import com.alibaba.cconsole.cache.table.EcsInstanceDetailTable;
import com.alibaba.cconsole.rpc.model.plugins.ecs.EcsInstanceDetailEntity;
import com.alibaba.sqliteorm.dao.SQLiteDao;

import java.util.Arrays;

public class EcsInstanceDetailDao extends BaseCache {

	public static boolean merge(EcsInstanceDetailEntity entity,boolean update,boolean notifyChange) {
		if (entity == null) {
			return false;
		}
		try {
			// The current user's uid replaces the entity's own, so merge stores records under
			// whoever is signed in when it runs.
			entity.uid = MainApplication.getmInstance().getCurrentUid();
			SQLiteDao<EcsInstanceDetailTable> msgHandler = buildSQLiteDao(EcsInstanceDetailTable.class);
			String whereSqlSegment = getColNameEqualsSqlSegment("instance_id", "uid");
			// Argument order follows the where fragment: instance id first, then uid.
			String[] whereArgs = new String[] { entity.instanceId,entity.uid};
			EcsInstanceDetailTable exitEntiry = msgHandler.getEntity(whereSqlSegment, whereArgs);
			if (exitEntiry == null) {
				msgHandler.insert(getContentValuesByEntity(entity));
			} else {
				if (update) {
					msgHandler.update(getContentValuesByEntity(entity),whereSqlSegment, whereArgs);
				}
			}
			if(notifyChange){
				// The broadcast uses EcsPluginDao's action, so only observers registered for
				// EcsPluginDao hear about detail changes.
				notifyChange(EcsPluginDao.class);
			}
			return true;
		} catch (Throwable e) {
			logError("message.merge", e);
		}
		return false;
	}

	/**
	 * Returns null when no row matches this instance for the current user.
	 */
	public static EcsInstanceDetailEntity query(String instanceId) {
		String whereSql = getColNameEqualsSqlSegment("instance_id", "uid");
		String[] whereArgs = new String[] { instanceId,
				MainApplication.getmInstance().getCurrentUid() };
		SQLiteDao<EcsInstanceDetailTable> msgHandler = buildSQLiteDao(EcsInstanceDetailTable.class);
		EcsInstanceDetailTable entry = msgHandler.getEntity(whereSql, whereArgs);
		return entry == null ? null : entry.toEntity();
	}

	private static void update(ContentValues values, String whereSql,String[] whereArgs) {
		SQLiteDao<EcsInstanceDetailTable> msgHandler = buildSQLiteDao(EcsInstanceDetailTable.class);
        msgHandler.update(values, whereSql, whereArgs);
	}

	// ~~~~~~~~~~~~~~~~~~~enity2table----~~~~~~

	public static ContentValues getContentValuesByEntity(EcsInstanceDetailEntity entity) {
		final ContentValues contentValues = new ContentValues();
		contentValues.put("instance_id", entity.instanceId);
		contentValues.put("uid", entity.uid);
		contentValues.put("create_time", entity.createTime);
		contentValues.put("expired_time", entity.expiredTime);
		// Arrays.toString, then the brackets are stripped. Example: {"a","b"} becomes "a, b". A
		// null array becomes "null", and an empty one becomes an empty string.
		contentValues.put("inner_ipaddress",Arrays.toString(entity.innerIpAddress).replaceAll("[\\[\\]]", ""));
		contentValues.put("instance_status", entity.instanceStatus);
		contentValues.put("public_ipaddress",
				Arrays.toString(entity.publicIpAddress).replaceAll("[\\[\\]]",
                        ""));
		contentValues.put("region_id", entity.regionId);
		contentValues.put("instance_name", entity.instanceName);
		contentValues.put("instance_type", entity.instanceType);
		// Stored under the key instancec_hargetype, the same key EcsPluginDao uses.
		contentValues.put("instancec_hargetype", entity.instanceChargeType);
		contentValues.put("image_id", entity.imageId);
		// status through zone_id are written only by this detail DAO; EcsPluginDao's values stop
		// at image_id.
		contentValues.put("status", entity.status);
		contentValues.put("internet_charge_type", entity.internetChargeType);
		contentValues.put("cpu_core_count", entity.cpuCoreCount);
		contentValues.put("memory_size", entity.memorySize);
		contentValues.put("zone_id", entity.zoneId);
		return contentValues;
	}

}
