/*
 * Holds one process-wide configuration of application context, database name and an encryption
 * flag, all set by init. The context and name getters throw IllegalArgumentException until init
 * has supplied a context and a non-empty name.
 */
package com.alibaba.sqliteorm;

import android.content.Context;
import android.text.TextUtils;

/**
 * 配置
 */
public class OrmConfig {

	private static OrmConfig instance;

	private Context appContext;

	private String dbName;

	private boolean safe = false;

	/**
	 * Creates the single instance lazily; synchronized so that concurrent first calls share one
	 * object.
	 */
	public static synchronized OrmConfig getInstance() {

		if (instance == null) {
			instance = new OrmConfig();
		}

		return instance;

	}

	/**
	 * 初始化appContext 和dbName
	 * 
	 * @param appContext
	 * @param dbName
	 * @param safe
	 *            ：是否数据库加密
	 */
	public synchronized void init(Context appContext, String dbName, boolean safe) {
		this.appContext = appContext;
		this.dbName = dbName;
		this.safe = safe;
	}

	public Context getAppContext() {

		if (appContext == null) {
			throw new IllegalArgumentException("not init...");
		}

		return appContext;
	}

	public String getDbName() {

		if (TextUtils.isEmpty(dbName)) {
			throw new IllegalArgumentException("not init...");
		}

		return dbName;
	}
	public boolean getIsSafe(){
		return safe;
	}

}
