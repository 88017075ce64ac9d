package com.alibaba.sqliteorm.core;

/**
 * Opens one database and hands it out.
 *
 * @param <D> the database type of the driver (plain or encrypted)
 */
public interface DBHelper<D> {

    D getDatabase();
}
