/*
 * Maps one row of tb_plugins_slb and converts it to an SlbInstanceEntity. It parses the creation
 * time from text into a Long and copies the rest unchanged.
 */
package com.alibaba.cconsole.cache.table;

import android.text.TextUtils;

import com.alibaba.cconsole.rpc.model.plugins.slb.SlbInstanceEntity;
import com.alibaba.sqliteorm.core.table.DBColumn;
import com.alibaba.sqliteorm.core.table.DBTable;

/**
 * 构建slb实例数据库表
 */
@DBTable(name = "tb_plugins_slb")
public class SlbInstanceTable extends BaseTableTemplate{

	public static final String UID = "uid";
    @DBColumn(name = UID, sort = 1)
    public String uid;
    
    public static final String ADDRESS = "address";
    @DBColumn(name = ADDRESS, sort = 2)
    public String address;
    
    public static final String ADDRESSTYPE = "addressType";
    @DBColumn(name = ADDRESSTYPE, sort = 3)
    public String addressType;
    
    public static final String LOADBALANCERID = "loadBalancerId";
    @DBColumn(name = LOADBALANCERID, sort = 5)
    public String loadBalancerId;
    
    public static final String LOADBALANCERNAME = "loadBalancerName";
    @DBColumn(name = LOADBALANCERNAME, sort = 6)
    public String loadBalancerName;
    
    public static final String LOADBALANCERSTATUS = "loadBalancerStatus";
    @DBColumn(name = LOADBALANCERSTATUS, sort = 7)
    public String loadBalancerStatus;
    
    /**
     * The column name is all lowercase, "createtime". Its sort value 4 sits between addressType
     * and loadBalancerId even though the field is declared later.
     */
    public static final String CREATETIME = "createtime";
    @DBColumn(name = CREATETIME, sort = 4)
    public String createTime;
    
    public static final String REGIONID = "region_id";
    @DBColumn(name = REGIONID, sort = 8)
    public String regionId;
	
	/**
	 * 转化为实例Entity
	 * @return
	 */
	public SlbInstanceEntity toEntity(){
		// Builds a new entity on each call; createTime is the only converted field.
		SlbInstanceEntity slbInstanceEntity = new SlbInstanceEntity();
		slbInstanceEntity.uid = this.uid;
		slbInstanceEntity.address = this.address;
		slbInstanceEntity.addressType = this.addressType;
		// Null or "" gives a null createTime; "7" gives Long 7; text that is not a whole number
		// throws NumberFormatException.
		slbInstanceEntity.createTime = TextUtils.isEmpty(this.createTime)? null :Long.valueOf(this.createTime);
		slbInstanceEntity.loadBalancerId = this.loadBalancerId;
		slbInstanceEntity.loadBalancerName = this.loadBalancerName;
		slbInstanceEntity.loadBalancerStatus = this.loadBalancerStatus;
		slbInstanceEntity.regionId = this.regionId;
		return slbInstanceEntity;
	}
}
