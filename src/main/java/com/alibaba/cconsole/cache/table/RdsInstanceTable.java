/*
 * Maps one row of tb_plugins_rds and converts it to an RdsInstanceEntity. Columns are held as
 * text; toEntity copies most of them unchanged and parses the two time columns, createTime and
 * expireTime, into Long values. Column names are snake case except createTime.
 */
package com.alibaba.cconsole.cache.table;

import android.text.TextUtils;

import com.alibaba.cconsole.rpc.model.plugins.rds.RdsInstanceEntity;
import com.alibaba.sqliteorm.core.table.DBColumn;
import com.alibaba.sqliteorm.core.table.DBTable;

@DBTable(name = "tb_plugins_rds")
public class RdsInstanceTable extends BaseTableTemplate {

	public static final String UID = "uid";
	@DBColumn(name = UID, sort = 1)
	public String uid;

	public static final String DBINSTANCEDESCRIPTION = "db_instance_description";
	@DBColumn(name = DBINSTANCEDESCRIPTION, sort = 2)
	public String dBInstanceDescription;

	public static final String DBINSTANCEID = "db_instance_id";
	@DBColumn(name = DBINSTANCEID, sort = 3)
	public String dBInstanceId;

	public static final String DBINSTANCESTATUS = "db_instance_status";
	@DBColumn(name = DBINSTANCESTATUS, sort = 4)
	public String dBInstanceStatus;

	public static final String DBINSTANCETYPE = "db_instance_type";
	@DBColumn(name = DBINSTANCETYPE, sort = 5)
	public String dBInstanceType;

	public static final String ENGINE = "engine";
	@DBColumn(name = ENGINE, sort = 6)
	public String engine;

	public static final String EXPIRETIME = "expire_time";
	@DBColumn(name = EXPIRETIME, sort = 7)
	public String expireTime;

	public static final String PAYTYPE = "pay_type";
	@DBColumn(name = PAYTYPE, sort = 8)
	public String payType;

	public static final String REGIONID = "region_id";
	@DBColumn(name = REGIONID, sort = 9)
	public String regionId;

	/**
	 * This column is stored under the camel-case name createTime, unlike the other columns of this
	 * table.
	 */
	public static final String CREATETIME = "createTime";
	@DBColumn(name = CREATETIME, sort = 10)
	public String createTime;

	/**
	 * 转换模型
	 * @return
	 */
	public RdsInstanceEntity toEntity() {
		// Builds a new entity on each call; only the two time columns are parsed.
		RdsInstanceEntity rdsInstanceEntity = new RdsInstanceEntity();
		rdsInstanceEntity.uid = this.uid;
		rdsInstanceEntity.dBInstanceDescription = this.dBInstanceDescription;
		rdsInstanceEntity.dBInstanceId = this.dBInstanceId;
		rdsInstanceEntity.dBInstanceStatus = this.dBInstanceStatus;
		rdsInstanceEntity.dBInstanceType = this.dBInstanceType;
		rdsInstanceEntity.engine = this.engine;
		// Null or empty text gives null, so a row without a time still converts. "100" gives Long
		// 100, and non-numeric text throws NumberFormatException.
		rdsInstanceEntity.createTime = TextUtils.isEmpty(this.createTime) ? null : Long.valueOf(this.createTime);
		// expireTime follows the same rule but is checked separately, so one time may be null
		// while the other is set.
		rdsInstanceEntity.expireTime = TextUtils.isEmpty(this.expireTime) ? null : Long.valueOf(this.expireTime);
		rdsInstanceEntity.payType = this.payType;
		rdsInstanceEntity.regionId = this.regionId;
		return rdsInstanceEntity;
	}
}
