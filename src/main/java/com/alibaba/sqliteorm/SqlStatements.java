/*
 * Builds SQLite statement strings from the column metadata that getTableInfo looks up for a
 * TableEntry class: table creation, insert, replace and update templates with ? placeholders, and
 * add-column and index statements. The class-based builders fall back to the metadata's table name
 * when given a null or empty one. Table names are quoted through appendEscapedString, while column
 * and index names are appended as given. Index statements take two passes: collectIndexColumns
 * groups columns by declared index name, then appendIndexStatements sorts each group and emits one
 * CREATE INDEX per group. getTableName goes the other way, parsing a table name out of INSERT,
 * REPLACE or SELECT text.
 */
package com.alibaba.sqliteorm;

import android.database.DatabaseUtils;
import android.text.TextUtils;

import com.alibaba.sqliteorm.core.TableInfoCache;
import com.alibaba.sqliteorm.core.table.ColumnInfo;
import com.alibaba.sqliteorm.core.table.DataType;
import com.alibaba.sqliteorm.core.table.TableEntry;
import com.alibaba.sqliteorm.core.table.TableInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * SQL statements.
 */
@SuppressWarnings("unchecked")
public class SqlStatements {
	/**
	 * Each constant is an index into conflictClauses, so CONFLICT_NONE adds nothing;
	 * buildInsertStatement indexes the array directly, so a value outside 0 to 5 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static final int CONFLICT_NONE = 0;
	public static final int CONFLICT_ROLLBACK = 1;
	public static final int CONFLICT_ABORT = 2;
	public static final int CONFLICT_FAIL = 3;
	public static final int CONFLICT_IGNORE = 4;
	public static final int CONFLICT_REPLACE = 5;

	private static final String[] conflictClauses = {"", " OR ROLLBACK ",
        " OR ABORT ", " OR FAIL ", " OR IGNORE ", " OR REPLACE "};

	/**
	 * DatabaseUtils.appendEscapedSQLString wraps the value in single quotes and doubles any
	 * embedded quote, so a table named it's is written as 'it''s'.
	 */
	public static void appendEscapedString(StringBuilder sb, String value) {
		DatabaseUtils.appendEscapedSQLString(sb, value);
	}

	public static String defaultIfBlank(final String input, String digits) {
		return input == null || input.length() == 0 ? digits : input;
	}

	/**
	 * Returns 0 for null, empty or unparseable text instead of throwing; parseInt does not trim,
	 * so " 2" also gives 0.
	 */
	public static int toInt(final String input) {
		int n = 0;
		if (!TextUtils.isEmpty(input)) {
			try {
				n = Integer.parseInt(input);
			} catch (NumberFormatException nfe) {
			}
		}
		return n;
	}

	/**
	 * 
	 * @param tableClass
	 *            表结构对应类，如CctvInfo
	 * @param tableName
	 * @return
	 */
	public static String getCreateTableStatement(Class<? extends TableEntry> tableClass, String tableName) {
		// Columns are written in getColumnTypes order, each rendered by appendColumnDefinition and
		// separated by commas.
		TableInfo<?> tableInfo = getTableInfo(tableClass);
		if(TextUtils.isEmpty(tableName)){
			tableName = tableInfo.getTableName();
		}
		StringBuilder sb = new StringBuilder(256);
		sb.append("CREATE TABLE IF NOT EXISTS ");
		appendEscapedString(sb, tableName);
		sb.append('(');
		boolean first = true;
		for (ColumnInfo ct : tableInfo.getColumnTypes()) {
			if (first) {
				first = false;
			} else {
				sb.append(",");
			}
			appendColumnDefinition(ct, sb);
		}
		sb.append(')');
		return sb.toString();
	}

	/**
	 * 删除表
	 * 
	 * @param tableName
	 * @return
	 */
	public static String getDropTableStatement(String tableName) {
		StringBuilder sb = new StringBuilder(32);
		sb.append("DROP TABLE IF EXISTS ");
		appendEscapedString(sb, tableName);
		return sb.toString();
	}
	
	/**
	 * 清空表数据
	 * @param tableName
	 * @return
	 */
	public static String getClearTableStatement(String tableName){
        final StringBuilder sb = new StringBuilder();
        sb.append("DELETE FROM ");
        SqlStatements.appendEscapedString(sb, tableName);
        return sb.toString();
	}
	
	public static String getDropIndexStatement(String indexName){
		StringBuilder sb = new StringBuilder();
		// The index name is appended unquoted, the same way appendIndexStatements writes it, so a
		// prefixed name such as user_idx can be passed back here.
		sb.append("DROP INDEX ").append(indexName);
		return sb.toString();
	}

	/**
	 * @param tableClass
	 * @param tableName
	 * @return
	 */
	public static String getInsertStatement(Class<? extends TableEntry> tableClass, String tableName){
		return getInsertWithOnConflict(tableClass, tableName, CONFLICT_NONE);
	}
	
	/**
	 * @param tableClass
	 * @param tableName
	 * @return
	 */
	public static String getReplaceStatement(Class<? extends TableEntry> tableClass, String tableName){
		return getInsertWithOnConflict(tableClass, tableName, CONFLICT_REPLACE);
	}
	
	/**
	 * @param tableClass
	 * @param tableName
	 * @return
	 */
	public static String getReplaceStatementWithId(Class<? extends TableEntry> tableClass, String tableName){
		return buildInsertStatement(getTableInfo(tableClass), tableName, CONFLICT_REPLACE, true);
	}
	
	/**
	 * @param tableClass
	 * @param tableName
	 * @param conflictAlgorithm
	 * @return
	 */
	public static String getInsertWithOnConflict(Class<? extends TableEntry> tableClass, String tableName, int conflictAlgorithm){
		return buildInsertStatement(getTableInfo(tableClass), tableName, conflictAlgorithm, false);
	}

	/**
	 * get insert statement.
	 * 
	 * @param tableInfo
	 * @param tableName
	 * @param conflictAlgorithm
	 * @param indicateID
	 * @return
	 */
	private static String buildInsertStatement(TableInfo<?> tableInfo, String tableName, int conflictAlgorithm, boolean indicateID) {
		// Placeholders follow getColumnTypes order, skipping the id column unless indicateID is
		// set, so values must be bound in that order; columns id, name and age give INSERT INTO
		// 'user'(name,age) VALUES (?,?).
		if(TextUtils.isEmpty(tableName)){
			tableName = tableInfo.getTableName();
		}
		StringBuilder sb = new StringBuilder(128);
		sb.append("INSERT");
		sb.append(conflictClauses[conflictAlgorithm]);
		sb.append(" INTO ");
		appendEscapedString(sb, tableName);
		sb.append('(');

		boolean first = true;
		StringBuilder sbTail = new StringBuilder(32);
		for (ColumnInfo column : tableInfo.getColumnTypes()) {
			if (column.id && !indicateID) {
				continue;
			}
			if (first) {
				sbTail.append("?");
				first = false;
			} else {
				sb.append(",");
				sbTail.append(",?");
			}
			sb.append(column.name);
		}

		sb.append(") VALUES (").append(sbTail).append(')');
		return sb.toString();
	}

	/**
	 * @param tableClass
	 * @param tableName
	 * @return
	 */
	public static String getUpdateStatement(Class<? extends TableEntry> tableClass, String tableName) {
		return buildUpdateStatement(getTableInfo(tableClass), tableName);
	}

	/**
	 * @param tableInfo
	 * @param tableName
	 * @return
	 */
	private static String buildUpdateStatement(TableInfo<? extends TableEntry> tableInfo, String tableName){
		// Builds only the SET part, name=? for each non-id column in getColumnTypes order, with no
		// WHERE clause.
		if(TextUtils.isEmpty(tableName)){
			tableName = tableInfo.getTableName();
		}
		StringBuilder sb = new StringBuilder(128);
		sb.append("UPDATE ");
		appendEscapedString(sb, tableName);
		sb.append(" SET ");

		boolean first = true;
		for (ColumnInfo ct : tableInfo.getColumnTypes()) {
			if (ct.id) {
				continue;
			}
			if (first) {
				first = false;
			} else {
				sb.append(",");
			}
			sb.append(ct.name).append("=?");
		}
		return sb.toString();
	}

	/**
	 * Appends sql statements for a db column definition.
	 * 
	 * @param ct
	 * @param sb
	 */
	private static void appendColumnDefinition(ColumnInfo ct,StringBuilder sb) {
		// An id column always becomes INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, ignoring its
		// converter type, default and nullable flag; other columns get the DataType text, then an
		// optional DEFAULT and NOT NULL.
		DataType fieldType = ct.fieldConverter.getDataType();
		sb.append(ct.name);
		if (ct.id) {
			sb.append(" INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT");
		} else {
			sb.append(" ").append(fieldType.getValue());
			if (ct.defaultValue != null) {
				sb.append(" DEFAULT ");
				// Only TEXT defaults are quoted and escaped; any other default is written through
				// toString as a bare literal, such as DEFAULT 0.
				if (fieldType == DataType.TEXT) {
					appendEscapedString(sb, ct.defaultValue.toString());
				} else {
					sb.append(ct.defaultValue);
				}
			}
			if (!ct.nullable) {
				sb.append(" NOT NULL");
			}
		}
	}

	/**
	 * 生成添加字段的SQL语句
	 * 
	 * @param tableName
	 * @param ct
	 * @return SQL语句
	 */
	public static String getAddColumnStatement(String tableName, ColumnInfo ct) {
		String ret = null;
		if (ct != null) {
			StringBuilder sb = new StringBuilder(128);
			sb.append("ALTER TABLE ");
			appendEscapedString(sb, tableName);
			sb.append(" ADD ");
			appendColumnDefinition(ct, sb);
			ret = sb.toString();
		}
		return ret;
	}

	/**
	 * get columns of the specified table
	 * 
	 * @param tableClass
	 * @return
	 */
	public static String[] getColumnNames(Class<? extends TableEntry> tableClass) {
		TableInfo<?> tableInfo = getTableInfo(tableClass);
		return tableInfo.getColumnNames();
	}

	/**
	 * table name in INSERT sql. INSERT INTO [tableName](...) VALUES(...);
	 * 
	 * table name in SELECT sql. SELECT ... FROM [tableName] WHERE ...;
	 * table name in SELECT sql. SELECT `field1`,field2 FROM 'tableName' WHERE ...;
	 * 
	 * 
	 * @param sql
	 * @return
	 */
	public static String getTableName(final String sql) {
		// Returns null for text shorter than 14 characters after trimming or not starting with
		// INS, REP or SEL; searches run on an upper-cased copy, but the name is cut from the
		// original text, so its case is kept.
		String name = null;
		String temp = sql.trim();
		final int len = temp.length();
		if (len >= 14) {
			String action = temp.substring(0, 3).toUpperCase();
			if (action.equals("INS") || action.equals("REP")) {
				// Try INSERT or REPLACE statement
				int pos = temp.indexOf("(", 14);
				if (pos != -1) {
					action = temp.substring(6, pos).toUpperCase();
					int pos1 = action.indexOf(" INTO ");
					if (pos1 != -1) {
						// pos1 is relative to index 6, so the name starts at 6 + pos1 + 6; INSERT
						// INTO 'user'(a) finds ( at 18 and " INTO " at 0, giving substring(12, 18)
						// = 'user', stripped to user.
						temp = temp.substring(pos1 + 12, pos);
						name = temp.trim();
						name = stripQuotes(name);
					}
				}
			} else if (action.equals("SEL")) {
				// Try SELECT statement
				String upcase = temp.toUpperCase();
				int pos = upcase.indexOf(" FROM ", 8);
				if (pos != -1) {
					upcase = upcase.substring(pos + 6).trim();
					// Since temp was trimmed at the start, the remainder has no trailing space, so
					// len1 becomes the count of leading spaces that trim removed, added back when
					// cutting the original text.
					int len1 = len - pos - 6;
					int len2 = upcase.length();
					len1 = len1 - len2;
					int pos1 = upcase.indexOf(" ");
					if (pos1 == -1) {
						pos1 = len2;
					}
					// Takes the first word after FROM; SELECT * FROM 'user'; finds " FROM " at 8
					// and cuts 'user'; then the semicolon and quotes are dropped, returning user.
					temp = temp.substring(pos + 6, pos + 6 + pos1 + len1);

					name = temp.trim();
					if(name.endsWith(";"))
						name = name.substring(0, name.length() - 1);
					name = stripQuotes(name);
				}
			}
		}
		return name;
	}

	// Remove single quote characters
	private static String stripQuotes(String str) {
		int len = str.length();
		if (len > 1 && str.charAt(0) == '\'' && str.charAt(len - 1) == '\'') {
			str = str.substring(1, len - 1);
		}
		return str;
	}

	public static TableInfo<?> getTableInfo(Class<? extends TableEntry> tableClass) {
		// Every class-based builder goes through this lookup, so a class with no table metadata
		// fails with IllegalArgumentException before any SQL is built.
		TableInfo<?> tableInfo = TableInfoCache.getInstance().getAndSet(tableClass);
		if(tableInfo == null){
			throw new IllegalArgumentException("Class " + tableClass.getSimpleName() + " is not a valid TableEntry");
		}
		return tableInfo;
	}
	
	/**
	 * generate create index statements.
	 * @param tableClass
	 * @param tableName
	 * @return
	 */
	public static List<String> getCreateIndexStatements(Class<? extends TableEntry> tableClass, String tableName){
		// Plain and unique indexes are gathered into separate maps keyed by prefixed index name,
		// and all plain statements come before unique ones; within a group the order follows
		// HashMap iteration.
		List<String> createIndexStatements = new ArrayList<String>();
		TableInfo<?> tableInfo = getTableInfo(tableClass);
		Map<String, List<IndexColumn>> indexColumns = new HashMap<String, List<IndexColumn>>();
		Map<String, List<IndexColumn>> uniqueIndexColumns = new HashMap<String, List<IndexColumn>>();
		// Without a tableName the entry's own table name prefixes the index names.
		if(TextUtils.isEmpty(tableName)){
			tableName = tableInfo.getTableName();
		}
		for (ColumnInfo columnInfo : tableInfo.getColumnTypes()) {
			collectIndexColumns(tableName, columnInfo, indexColumns, false);
			collectIndexColumns(tableName, columnInfo, uniqueIndexColumns, true);
		}
	
		appendIndexStatements(tableName, createIndexStatements, indexColumns, false);
		appendIndexStatements(tableName, createIndexStatements, uniqueIndexColumns, true);
		
		return createIndexStatements;
	}
	
	/**
	 * 
	 * @param tableName
	 * @param createIndexStatements
	 * @param usedIndexColumns
	 * @param unique
	 */
	private static void appendIndexStatements(String tableName,
			List<String> createIndexStatements,
			Map<String, List<IndexColumn>> usedIndexColumns, boolean unique) {
		// One builder is reused for every statement and cleared with setLength(0) after each add;
		// without that reset each statement would also contain all earlier ones.
		StringBuilder sb = new StringBuilder(128);
		IndexColumnComparator indexColumnComparator = new IndexColumnComparator();
		Set<Entry<String, List<IndexColumn>>> entries = usedIndexColumns.entrySet();
		for(Entry<String, List<IndexColumn>> usedColumns : entries){
			sb.append("CREATE ");
			if(unique)
				sb.append("UNIQUE ");
			sb.append("INDEX IF NOT EXISTS ").append(usedColumns.getKey()).append(" ON ");
			SqlStatements.appendEscapedString(sb, tableName);
			sb.append('(');
			List<IndexColumn> columns = usedColumns.getValue();
			// Sorts the stored list in place; Collections.sort is stable, so columns with equal
			// positions keep the order in which their ColumnInfo was met.
			Collections.sort(columns, indexColumnComparator);
			boolean first = true;
			for(IndexColumn indexColumn : columns){
				if(first){
					first = false;
				}else{
					sb.append(",");
				}
				sb.append(indexColumn.columnName);
			}
			sb.append(')');
			createIndexStatements.add(sb.toString());
			sb.setLength(0);
		}
	}
	
	/**
	 * Each entry is name or name:position; entries that are empty or start with a colon are
	 * skipped, and all columns naming the same index land in one list, forming one composite
	 * index.
	 */
	private static void collectIndexColumns(String tableName, ColumnInfo columnType, Map<String,List<IndexColumn>> columnList, boolean unique){
        String[] indices = unique ? columnType.uniqueIndexName : columnType.indexName;
        if (indices != null && indices.length != 0) {
            String indexName;
            int index, strLen;
            for (String name : indices){
            	if(TextUtils.isEmpty(name))
                    continue;
                if((index = name.indexOf(":")) == 0)
                    continue;
                if(index == -1){
                    indexName = name;
                    index = 0;
                }else {
                    indexName = name.substring(0, index);
                    // For idx:2 the colon is at 3 and the length is 5, so the position is
                    // toInt("2") = 2; for idx: nothing follows the colon and the position is 0.
                    index = (strLen = name.length()) - index > 1 ? toInt(name.substring(index + 1)) : 0;
                }
                indexName = indexName.trim();
                if(tableName != null)indexName = tableName + "_" + indexName;
                List<IndexColumn> indexColumns = columnList.get(indexName);
                if(indexColumns == null){
                    indexColumns = new ArrayList<IndexColumn>();
                    columnList.put(indexName, indexColumns);
                }
                indexColumns.add(new IndexColumn(columnType.name, index));
            }
        }
	}
	
	/**
	 * Pairs a column name with its position inside one index; columns with no given position use
	 * 0.
	 */
	static class IndexColumn{
		/**
		 * Index column name
		 */
		String columnName;

		/**
		 * position in the index
		 */
		int position;
		
		public IndexColumn(String columnName, int position){
			this.columnName = columnName;
			this.position = position;
		}
	}
}
