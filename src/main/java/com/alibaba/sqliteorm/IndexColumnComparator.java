/*
 * Orders index columns by ascending position, so each composite index lists its columns in their
 * declared order.
 */
package com.alibaba.sqliteorm;

import java.util.Comparator;

final class IndexColumnComparator implements Comparator{

	@Override
	public int compare(Object lhs, Object rhs) {
        return compareByIndex((SqlStatements.IndexColumn) lhs, (SqlStatements.IndexColumn) rhs);
	}

	public int compareByIndex(SqlStatements.IndexColumn lhs, SqlStatements.IndexColumn rhs) {
		return lhs.position - rhs.position;
	}
	
}
