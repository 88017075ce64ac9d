/*
 * Maps one row of tb_plugins_ocs and converts it to an OcsInstanceEntity. All columns are text,
 * and toEntity copies them across, parsing only createTime into a Long. Here uid carries no
 * nullable = false flag.
 */
package com.alibaba.cconsole.cache.table;

import android.text.TextUtils;

import com.alibaba.cconsole.rpc.model.plugins.ocs.OcsInstanceEntity;
import com.alibaba.sqliteorm.core.table.DBColumn;
import com.alibaba.sqliteorm.core.table.DBTable;

/**
 * 构建ocs实例数据库表
 */
@DBTable(name = "tb_plugins_ocs")
public class OcsInstanceTable extends BaseTableTemplate{

	public static final String UID = "uid";
    @DBColumn(name = UID, sort = 1)
    public String uid;
    
    public static final String BANDWIDTH = "bandwidth";
    @DBColumn(name = BANDWIDTH, sort = 2)
    public String bandwidth;
    
    public static final String INSTANCEID = "instanceId";
    @DBColumn(name = INSTANCEID, sort = 3)
    public String instanceId;
    
    public static final String CAPACITY = "capacity";
    @DBColumn(name = CAPACITY, sort = 4)
    public String capacity;
    
    public static final String INSTANCESTATUS = "instanceStatus";
    @DBColumn(name = INSTANCESTATUS, sort = 5)
    public String instanceStatus;
    
    /**
     * createTime is stored as text holding a whole number, which toEntity parses.
     */
    public static final String CREATETIME = "createTime";
    @DBColumn(name = CREATETIME, sort = 6)
    public String createTime;
    
    public static final String REGIONID = "region_id";
    @DBColumn(name = REGIONID, sort = 7)
    public String regionId;
    
    public static final String INSTANCENAME = "instanceName";
    @DBColumn(name = INSTANCENAME, sort = 8)
    public String instanceName;
	/**
	 * transform entity
	 * @return
	 */
	public OcsInstanceEntity toEntity(){
		// Builds a new entity on each call, so assigning its fields does not change this row
		// object.
		OcsInstanceEntity ocsInstanceEntity = new OcsInstanceEntity();
		ocsInstanceEntity.uid = this.uid;
		ocsInstanceEntity.bandwidth = this.bandwidth;
		ocsInstanceEntity.capacity = this.capacity;
		ocsInstanceEntity.instanceId = this.instanceId;
		ocsInstanceEntity.instanceStatus = this.instanceStatus;
		// TextUtils.isEmpty is true for both null and "", so either one gives a null createTime.
		// For example "1500" becomes Long 1500, while non-numeric text such as "abc" makes
		// Long.valueOf throw NumberFormatException.
		ocsInstanceEntity.createTime = TextUtils.isEmpty(this.createTime)? null :Long.valueOf(this.createTime);
		ocsInstanceEntity.regionId = this.regionId;
		ocsInstanceEntity.instanceName = this.instanceName;
		return ocsInstanceEntity;
	}
}
