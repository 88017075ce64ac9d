/*
 * Routes each operation on a named database to either a plain platform SQLiteDatabase or an
 * encrypted one, chosen on each call from the crypt flag. Table operations first ask TableChecker
 * to create the table or add new columns for the entity class, so callers never create schemas
 * themselves. Databases are opened lazily through one helper per name, kept in helpers.
 * Transactions run either as a whole with execInTransaction, or step by step with
 * beginTransaction, setTransactionSuccessful and endTransaction called in that order on the same
 * name.
 */
package com.alibaba.sqliteorm.core;

import android.annotation.TargetApi;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sqliteorm.SQLiteStatement;
import com.alibaba.sqliteorm.SqlStatements;
import com.alibaba.sqliteorm.adapter.SQLiteDatabaseHelper;
import com.alibaba.sqliteorm.adapter.StatementAdapter;
import com.alibaba.sqliteorm.core.table.TableEntry;
import com.alibaba.sqliteorm.safe.CipherGenerator;
import com.alibaba.sqliteorm.safe.DeviceFingerprintCipherGenerator;
import com.alibaba.sqliteorm.safe.EncryptedSQLiteOpenHelper;
import com.alibaba.sqliteorm.safe.SQLiteStatementWrapper;

import java.util.concurrent.ConcurrentHashMap;

public class DBAdapter {

    /**
     * Read on every call, so changing it through setCryptEnabled sends later calls for the same
     * name to the other kind of database.
     */
    private boolean cryptEnabled = false;

    private TableChecker tableChecker;

    private Context context;

    /**
     * May be null; getCryptDatabase then installs a device-fingerprint generator the first time it
     * opens an encrypted database.
     */
    private CipherGenerator cipherGenerator;

    /**
     * Keyed by database name only. A helper of the kind the current mode needs is reused; one of
     * the other kind is replaced.
     */
    private ConcurrentHashMap<String, DBHelper> helpers = new ConcurrentHashMap<String, DBHelper>();


    public DBAdapter(Context context) {
        // Only the application context is kept, so a short-lived context passed in is not
        // retained.
        this.context = context.getApplicationContext();
        // The checker calls back into this adapter to run its own probes, creates and
        // transactions.
        tableChecker = new TableChecker(this);
    }

    /**
     * The generator is consulted only when an encrypted helper is first created for a name; an
     * encrypted helper that is already stored keeps the password it was given.
     */
    public void setCryptEnabled(boolean on, CipherGenerator cipherGenerator) {
        this.cryptEnabled = on;
        this.cipherGenerator = cipherGenerator;
    }

    private boolean isCryptEnabled() {
        return cryptEnabled;
    }

    public Cursor query(String dbName, Class<? extends TableEntry> entityClass, String tableName,
                        String[] columns, String selection, String[] selectionArgs, String orderBy, String limit)
    {
        // checkTable returns false only for an empty database name or a null table name, and the
        // result is then null instead of a cursor.
        boolean valid = tableChecker.checkTable(dbName, entityClass, tableName);
        if (valid) {
            return isCryptEnabled() ?
                    getCryptDatabase(dbName).query(false, tableName, columns, selection, selectionArgs, null, null, orderBy, limit):
                    getPlainDatabase(dbName).query(false, tableName, columns, selection, selectionArgs, null, null, orderBy, limit);
        } else {
            return null;
        }
    }

    /**
     * Follows the same check-then-dispatch steps as the shorter query, passing distinct, groupBy
     * and having through.
     */
    public Cursor query(String dbName, Class<? extends TableEntry> entityClass, boolean distinct,
                        String tableName, String[] columns, String selection, String[] selectionArgs,
                        String groupBy, String having, String orderBy, String limit)
    {
        boolean valid = tableChecker.checkTable(dbName, entityClass, tableName);

        if (valid) {
            return isCryptEnabled() ?
                    getCryptDatabase(dbName).query(distinct, tableName, columns, selection, selectionArgs, groupBy, having, orderBy, limit):
                    getPlainDatabase(dbName).query(distinct, tableName, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
        } else {
            return null;
        }
    }

    public Cursor queryRaw(String dbName, Class<? extends TableEntry> entityClass, String sql,
                           String[] selectionArgs)
    {
        // With no entity class the SQL runs unchecked, which lets TableChecker and its tasks read
        // sqlite_master and probe tables without starting another check.
        boolean valid = true;

        if (entityClass != null) {
            // The table name is parsed from the SQL text; if that gives null, the check fails and
            // null is returned.
            valid = tableChecker.checkTable(dbName, entityClass, SqlStatements.getTableName(sql));
        }

        if(valid) {
            return  isCryptEnabled() ? getCryptDatabase(dbName).rawQuery(sql, selectionArgs):
                    getPlainDatabase(dbName).rawQuery(sql, selectionArgs);
        } else {
            return null;
        }

    }

    public long insert(String dbName, Class<? extends TableEntry> entityClass, String tableName,
                       ContentValues values)
    {
        // Unlike query, update and delete, the check's result is not used here, so the insert is
        // attempted whatever it returns.
        tableChecker.checkTable(dbName, entityClass, tableName);
        return isCryptEnabled() ?
                getCryptDatabase(dbName).insert(tableName, null, values):
                getPlainDatabase(dbName).insert(tableName, null, values);
    }

    @TargetApi(Build.VERSION_CODES.FROYO)
    public long insertWithOnConflict(String dbName, Class<? extends TableEntry> entityClass,
                                     String tableName, ContentValues values, int conflictAlgorithm)
    {
        tableChecker.checkTable(dbName, entityClass, tableName);
        return isCryptEnabled() ?
                getCryptDatabase(dbName).insertWithOnConflict(tableName, null, values, conflictAlgorithm):
                getPlainDatabase(dbName).insertWithOnConflict(tableName, null, values, conflictAlgorithm);
    }

    public long replace(String dbName, Class<? extends TableEntry> entityClass, String tableName,
                        ContentValues values)
    {
        tableChecker.checkTable(dbName, entityClass, tableName);
        return isCryptEnabled() ? getCryptDatabase(dbName).replace(tableName, null, values):
                getPlainDatabase(dbName).replace(tableName, null, values);
    }

    public int update(String dbName, Class<? extends TableEntry> entityClass, String tableName,
                      ContentValues values, String whereClause, String[] whereArgs)
    {
        boolean valid = tableChecker.checkTable(dbName, entityClass, tableName);
        if (valid) {
            return isCryptEnabled() ?
                    getCryptDatabase(dbName).update(tableName, values, whereClause, whereArgs) :
                    getPlainDatabase(dbName).update(tableName, values, whereClause, whereArgs);
        } else {
            return 0;
        }
    }

    @TargetApi(Build.VERSION_CODES.FROYO)
    public int updateWithOnConflict(String dbName, Class<? extends TableEntry> entityClass,
                                    String tableName, ContentValues values, String whereClause,
                                    String[] whereArgs, int conflictAlgorithm)
    {
        boolean valid = tableChecker.checkTable(dbName, entityClass, tableName);

        if (valid) {
            return isCryptEnabled() ?
                    getCryptDatabase(dbName).updateWithOnConflict(tableName, values, whereClause, whereArgs, conflictAlgorithm) :
                    getPlainDatabase(dbName).updateWithOnConflict(tableName, values, whereClause, whereArgs, conflictAlgorithm);
        } else {
            return 0;
        }
    }

    public int delete(String dbName, Class<? extends TableEntry> entityClass, String tableName,
                      String whereClause, String[] whereArgs){
        boolean valid = tableChecker.checkTable(dbName, entityClass, tableName);

        if (valid) {
            return isCryptEnabled() ?
                    getCryptDatabase(dbName).delete(tableName, whereClause, whereArgs) :
                    getPlainDatabase(dbName).delete(tableName, whereClause, whereArgs);
        } else {
            return 0;
        }
    }

    /**
     * No table check is made; TableChecker's tasks use this to run CREATE, index and ALTER
     * statements.
     */
    public void execRaw(String dbName, String sql)
    {
        if(isCryptEnabled())
        {
            getCryptDatabase(dbName).execSQL(sql);
        }
        else
        {
            getPlainDatabase(dbName).execSQL(sql);
        }
    }

    public void execRaw(String dbName, String sql, Object[] bindArgs)
    {
        if(isCryptEnabled())
        {
            getCryptDatabase(dbName).execSQL(sql, bindArgs);
        }
        else
        {
            getPlainDatabase(dbName).execSQL(sql, bindArgs);
        }
    }

    public SQLiteStatement compileStatement(String dbName, Class<? extends TableEntry> entityClass,
                                            String sql)
    {
        if (entityClass != null) {
            // Only the check runs here; its result does not stop compilation.
            tableChecker.checkTable(dbName, entityClass, SqlStatements.getTableName(sql));
        }

        SQLiteStatement statement;

        // Both branches return a wrapper behind one interface, so callers bind and execute the
        // same way in either mode and close the statement when done.
        if (isCryptEnabled()) {
            com.alibaba.sqlcrypto.sqlite.SQLiteStatement cryptStatement = getCryptDatabase(dbName).compileStatement(sql);
            statement = new SQLiteStatementWrapper(cryptStatement);
        } else {
            android.database.sqlite.SQLiteStatement plainStatement = getPlainDatabase(dbName).compileStatement(sql);
            statement = new StatementAdapter(plainStatement);
        }

        return statement;

    }

    /**
     * Runs task in one transaction. If task returns normally, the transaction is marked successful
     * and committed by endTransaction. If it throws, the success mark is skipped, endTransaction
     * rolls back, and the exception propagates. The result is true whenever no exception escapes.
     */
    public boolean execInTransaction(String dbName, Runnable task,
                                     com.alibaba.sqliteorm.SQLiteTransactionListener listener)
    {

        if (isCryptEnabled()) {
            com.alibaba.sqlcrypto.sqlite.SQLiteDatabase cryptDB = getCryptDatabase(dbName);
            try {
                if (listener == null) {
                    cryptDB.beginTransaction();
                } else {
                    // The caller's listener is wrapped so that the encrypted database receives its
                    // own listener type.
                    CryptTransactionListener cryptTL = new CryptTransactionListener(this, listener);
                    cryptDB.beginTransactionWithListener(cryptTL);
                }
                task.run();
                cryptDB.setTransactionSuccessful();
            } finally {
                // endTransaction sits in finally so that every begin is paired with an end, even
                // when task throws.
                cryptDB.endTransaction();
            }
        } else {
            android.database.sqlite.SQLiteDatabase plainDB = getPlainDatabase(dbName);
            try {
                if (listener == null) {
                    plainDB.beginTransaction();
                } else {
                    PlainTransactionListener plainTL = new PlainTransactionListener(this, listener);
                    plainDB.beginTransactionWithListener(plainTL);
                }
                task.run();
                plainDB.setTransactionSuccessful();
            } finally {
                plainDB.endTransaction();
            }

        }
        return true;
    }

    /**
     * These three methods each read the crypt flag again, so the mode must stay the same between
     * the calls of one transaction, or the calls reach different databases.
     */
    public void beginTransaction(String dbName)
    {
        if(isCryptEnabled())
        {
            getCryptDatabase(dbName).beginTransaction();
        }
        else
        {
            getPlainDatabase(dbName).beginTransaction();
        }
    }


    public void setTransactionSuccessful(String dbName)
    {
        if(isCryptEnabled())
        {
            getCryptDatabase(dbName).setTransactionSuccessful();
        }
        else
        {
            getPlainDatabase(dbName).setTransactionSuccessful();
        }
    }

    public void endTransaction(String dbName)
    {
        if(isCryptEnabled())
        {
            getCryptDatabase(dbName).endTransaction();
        }
        else
        {
            getPlainDatabase(dbName).endTransaction();
        }
    }


    public String getPath(String dbName)
    {
        return isCryptEnabled() ?
                getCryptDatabase(dbName).getPath() :
                getPlainDatabase(dbName).getPath();
    }

    /**
     * Only encrypted databases expose a handle; plain mode always returns -1.
     */
    public int getSqliteHandler(String dbName)
    {
        return isCryptEnabled() ?
                getCryptDatabase(dbName).getSqliteHandler() : -1;
    }

    private android.database.sqlite.SQLiteDatabase getPlainDatabase(String dbName) {

        // TextUtils.isEmpty treats both null and "" as empty, so either one raises
        // NullPointerException.
        if (TextUtils.isEmpty(dbName)) {
            throw new NullPointerException("Database name cannot be null.");
        }

        // Holding the lock across lookup and creation stops two threads from each building a
        // helper for the same name.
        synchronized (this) {
            DBHelper helper = helpers.get(dbName);

            android.database.sqlite.SQLiteDatabase database;
            // A missing helper, or an encrypted helper left from crypt mode, falls to the else
            // branch and is replaced by a plain helper under the same name.
            if (helper instanceof SQLiteDatabaseHelper) {
                database = ((android.database.sqlite.SQLiteDatabase)helper.getDatabase());
            } else {
                helper = new SQLiteDatabaseHelper(context, dbName);
                helpers.put(dbName, helper);
                Log.v("DBAdapter", "init database " + dbName);
                database = ((android.database.sqlite.SQLiteDatabase)helper.getDatabase());
            }
            return database;
        }
    }

    private com.alibaba.sqlcrypto.sqlite.SQLiteDatabase getCryptDatabase(String dbName) {

        if (TextUtils.isEmpty(dbName)) {
            throw new NullPointerException("Database name cannot be null.");
        }

        synchronized (this) {
            DBHelper helper = helpers.get(dbName);

            com.alibaba.sqlcrypto.sqlite.SQLiteDatabase database;
            if (helper instanceof EncryptedSQLiteOpenHelper) {
                database = ((com.alibaba.sqlcrypto.sqlite.SQLiteDatabase)helper.getDatabase());
            } else {
                helper = new EncryptedSQLiteOpenHelper(context, dbName);
                // The default generator is stored in the field, so later encrypted databases use
                // it too.
                if (cipherGenerator == null) {
                    cipherGenerator = new DeviceFingerprintCipherGenerator();
                }
                ((EncryptedSQLiteOpenHelper)helper).setPassword(cipherGenerator.generate());
                helpers.put(dbName, helper);
                Log.v("DBAdapter", "init safe database " + dbName);
                database = ((com.alibaba.sqlcrypto.sqlite.SQLiteDatabase)helper.getDatabase());
            }
            return database;
        }
    }
}
