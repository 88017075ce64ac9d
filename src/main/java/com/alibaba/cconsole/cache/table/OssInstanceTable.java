/*
 * Maps one row of tb_plugins_oss and converts it to an OssInstanceEntity, parsing createTime from
 * text to a Long and copying the other fields as they are.
 */
package com.alibaba.cconsole.cache.table;

import android.text.TextUtils;

import com.alibaba.cconsole.rpc.model.plugins.oss.OssInstanceEntity;
import com.alibaba.sqliteorm.core.table.DBColumn;
import com.alibaba.sqliteorm.core.table.DBTable;

@DBTable(name = "tb_plugins_oss")
public class OssInstanceTable extends BaseTableTemplate{

	public static final String UID = "uid";
    /**
     * The sort numbers here do not follow declaration order: name carries 1 and uid carries 7, so
     * check any sort change against the whole numbering.
     */
    @DBColumn(name = UID, sort = 7)
    public String uid;
    
    public static final String ACL = "acl";
    @DBColumn(name = ACL, sort = 2)
    public String acl;
    
    public static final String CREATETIME = "createTime";
    @DBColumn(name = CREATETIME, sort = 5)
    public String createTime;
    
    public static final String INSTANCEID = "instance_id";
    @DBColumn(name = INSTANCEID, sort = 3)
    public String instanceId;
    
    public static final String INSTANCENAME = "instance_name";
    @DBColumn(name = INSTANCENAME, sort = 4)
    public String instanceName;
    
    public static final String REGIONID = "region_id";
	@DBColumn(name = REGIONID, sort = 6)
    public String regionId;
	
	public static final String NAME = "name";
	@DBColumn(name = NAME, sort = 1)
    public String name;	
	
	
	/**
	 * 转换实例
	 * @return
	 */
	public OssInstanceEntity toEntity(){
		// Carries every column over to a new entity; createTime is the only one converted.
		OssInstanceEntity ossInstanceEntity = new OssInstanceEntity();
		ossInstanceEntity.uid = this.uid;
		ossInstanceEntity.acl = this.acl;
		// Null or empty createTime gives null; "42" gives Long 42; non-numeric text throws
		// NumberFormatException out of toEntity.
		ossInstanceEntity.createTime = TextUtils.isEmpty(this.createTime)? null :Long.valueOf(this.createTime);
		ossInstanceEntity.instanceId = this.instanceId;
		ossInstanceEntity.instanceName = this.instanceName;
		ossInstanceEntity.regionId = this.regionId;
		ossInstanceEntity.name = this.name;
		return ossInstanceEntity;
	}
}
