/*
 * Holds one monitoring data row in tb_module_monitor: the uid, the metric, a legend name, the line
 * data as text and an instance id. It has no conversion method, so callers read the public fields
 * directly.
 */
package com.alibaba.cconsole.cache.table;

import com.alibaba.sqliteorm.core.table.DBColumn;
import com.alibaba.sqliteorm.core.table.DBTable;

/**
 * 构建监控数据数据库表
 */
@DBTable(name = "tb_module_monitor")
public class MonitorDataTable extends BaseTableTemplate{

	public static final String UID = "uid";
    @DBColumn(name = UID, sort = 1, nullable = false)
    public String uid;
    
    public static final String METRIC = "metric";
    @DBColumn(name = METRIC, sort = 2, nullable = false)
    public String metric;
    
    public static final String LEGEND_NAME = "legend_name";
	@DBColumn(name = LEGEND_NAME, sort = 3)
    public String legendName;
	
	public static final String LINE_DATA = "line_data";
	@DBColumn(name = LINE_DATA, sort = 4)
    public String lineData;
	
	public static final String INSTANCEID = "instance_id";
	@DBColumn(name = INSTANCEID, sort = 5)
	public String instanceId;
    
	// empty init for sqliteorm
    public MonitorDataTable(){}
	/**
	 * Fills every column except uid, which stays null until it is assigned, even though the uid
	 * column is declared nullable = false.
	 */
	public MonitorDataTable(String metric,String legendName,String lineData,String instanceId){
		this.metric = metric;
		this.legendName = legendName;
		this.lineData = lineData;
		this.instanceId = instanceId;
	}
}
