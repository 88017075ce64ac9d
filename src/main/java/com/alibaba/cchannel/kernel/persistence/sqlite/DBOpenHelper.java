/*
 * Builds the SQLite schema and the SQL strings for a notification-click table and an attach table.
 * Each column is a Property holding a name, a SQL type and its position in a SELECT * row.
 * onCreate passes the Properties to create, and create lays out the columns in that order, so the
 * positions hold only while the order in onCreate matches the indices. getInsertStatement and
 * createSelect write SQL only for the notification-click table.
 */
package com.alibaba.cchannel.kernel.persistence.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

public class DBOpenHelper extends SQLiteOpenHelper {
    /**
     * SQLiteOpenHelper compares this with the version stored in the database file to decide
     * whether to call onUpgrade.
     */
    private static final int DATABASE_VERSION = 3;
    public static final String DATABASE_NAME = "cpush_data.db";
    public static final String NOTICATION_CLICK_TABLE_NAME = "notication_click";
    public static final String ATTACH_HOLDER_TABLE_NAME = "job_attach";
    /**
     * Indices 0 to 4 describe notification_click rows. ID_COLUMN is also the first column of
     * job_attach, which uses indices 0 to 7.
     */
    public static final Property ID_COLUMN = new Property("id", "integer", 0);
    public static final Property MSG_ID_COLUMN = new Property("msgId", "long", 1);
    public static final Property MSG_STATUS_COLUMN = new Property("msgStatus", "long", 2);
    public static final Property RUN_COUNT_COLUMN = new Property("runCount", "long", 3);
    //任务表具备的属性通知属性信息
    public static final Property MSG_APPID_COLUMN = new Property("appId", "integer", 4);
    //应用信息表具备的属性
    public static final Property APPID_COLUMN = new Property("appId", "integer", 1);
    public static final Property ATTACH_STATUS_COLUMN = new Property("attach_status", "integer", 2);
    public static final Property CREATE_NS_COLUMN = new Property("create_ns", "long", 3);
    public static final Property ATTACH_NS_COLUMN = new Property("attach_ns", "long", 4);
    public static final Property ACCOUNT_COLUMN = new Property("account", "long", 5);
    public static final Property PACKAGE_NAME_COLUMN = new Property("packageName", "long", 6);
    public static final Property UID_COLUMN = new Property("uid", "integer", 7);

    public DBOpenHelper(Context context, String name) {
        super(context, name, null, DATABASE_VERSION);
    }

    /**
     * The id column always comes first. For example, create("t", ID_COLUMN, MSG_ID_COLUMN) returns
     * "CREATE TABLE t (id integer  primary key autoincrement , `msgId` long );".
     */
    public static String create(String table, Property idColumn,
                                Property... properties) {
        StringBuilder builder = new StringBuilder();
        builder.append("CREATE TABLE ").append(table).append(" (");
        builder.append(idColumn.columnName).append(" ")
                .append(idColumn.type).append("  primary key autoincrement ");

        for (Property property : properties) {
            builder.append(", `").append(property.columnName).append("` ")
                    .append(property.type);
        }
        builder.append(" );");
        return builder.toString();
    }

    private static SQLiteStatement insertStatement = null;

    /**
     * The statement is compiled once and kept in a static field. Later calls return that same
     * statement and ignore their db and columnsCount. With columnsCount 3 the SQL is "INSERT INTO
     * notication_click VALUES (?,?,?)".
     */
    public static SQLiteStatement getInsertStatement(SQLiteDatabase db,
                                                     int columnsCount) {
        if (null == insertStatement) {
            StringBuilder builder = new StringBuilder();
            builder.append("INSERT INTO ")
                    .append(NOTICATION_CLICK_TABLE_NAME).append(" VALUES (");

            for (int i = 0; i < columnsCount; i++) {
                if (i != 0) {
                    builder.append(",");
                }
                builder.append("?");
            }

            builder.append(")");
            insertStatement = db.compileStatement(builder.toString());
        }
        return insertStatement;
    }

    /**
     * condition is pasted in as is, with no binding. Orders are joined with commas, and LIMIT is
     * added only when limit is non-null. createSelect(null, 10, new Order(ID_COLUMN, ASC)) gives
     * "SELECT * FROM notication_click ORDER BY id ASC LIMIT 10".
     */
    public static String createSelect(String condition, Integer limit,
                                      Order... orders) {
        StringBuilder builder = new StringBuilder();
        builder.append("SELECT * FROM ").append(NOTICATION_CLICK_TABLE_NAME);
        if (condition != null) {
            builder.append(" WHERE ").append(condition);
        }
        boolean first = true;
        for (Order order : orders) {
            if (first) {
                builder.append(" ORDER BY ");
            } else {
                builder.append(",");
            }
            builder.append(order.property.columnName).append(" ")
                    .append(order.type);
            first = false;
        }
        if (limit != null) {
            builder.append(" LIMIT ").append(limit);
        }
        return builder.toString();
    }

    /**
     * Runs once, when the database file is first created, and creates both tables.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(create(NOTICATION_CLICK_TABLE_NAME, ID_COLUMN,
                MSG_ID_COLUMN, MSG_STATUS_COLUMN, RUN_COUNT_COLUMN, MSG_APPID_COLUMN));
        db.execSQL(create(ATTACH_HOLDER_TABLE_NAME, ID_COLUMN,
                APPID_COLUMN, ATTACH_STATUS_COLUMN, CREATE_NS_COLUMN,
                ATTACH_NS_COLUMN, ACCOUNT_COLUMN, PACKAGE_NAME_COLUMN, UID_COLUMN ));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * columnIndex is the one public field, so other classes can read cursor columns by position.
     */
    public static class Property {
        final String columnName;
        public final int columnIndex;
        final String type;

        public Property(String columnName, String type, int columnIndex) {
            this.columnName = columnName;
            this.type = type;
            this.columnIndex = columnIndex;
        }

    }

    /**
     * The enum's name, ASC or DESC, is written straight into the ORDER BY clause.
     */
    public static class Order {
        final Property property;
        final Type type;

        public Order(Property property, Type type) {
            this.property = property;
            this.type = type;
        }

        public static enum Type {
            ASC, DESC;
        }
    }
}
