/*
 * Orders test cases by ascending index, returning -1, 0 or 1 rather than the raw difference.
 */
package com.alibaba.android.testentry;

import java.util.Comparator;

public class IndexComparator implements Comparator<ITestCase> {

    @Override
    public int compare(ITestCase o1, ITestCase o2) {
        return o2.getIndex() - o1.getIndex() == 0? 0 : o2.getIndex() - o1.getIndex() > 0 ? -1 : 1;
    }
}
