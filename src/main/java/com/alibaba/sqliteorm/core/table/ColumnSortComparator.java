package com.alibaba.sqliteorm.core.table;

import java.util.Comparator;

/**
 * Orders ColumnInfo objects by ascending sort value, so a column with sort -1 comes before one
 * with sort 0.
 */
final class ColumnSortComparator implements Comparator {

    @Override
    public int compare(Object arg0, Object arg1) {
        return compareBySort((ColumnInfo) arg0, (ColumnInfo) arg1);
    }

    public int compareBySort(ColumnInfo t1, ColumnInfo t2) {
        return t1.sort - t2.sort;
    }
}
