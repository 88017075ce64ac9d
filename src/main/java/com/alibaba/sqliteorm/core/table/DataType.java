package com.alibaba.sqliteorm.core.table;

/**
 * The SQLite column types.
 */
public enum DataType {
    INTEGER("INTEGER"), REAL("REAL"), TEXT("TEXT"), BLOB("BLOB");

    private final String value;

    DataType(String value) {
        this.value = value;
    }

    /**
     * The type word used in CREATE TABLE and ALTER TABLE.
     */
    public String getValue() {
        return value;
    }
}
