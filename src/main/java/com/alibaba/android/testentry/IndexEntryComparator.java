/*
 * Orders map entries by the ascending index of their test case values, so a sorted entry list puts
 * lower-index groups first.
 */
package com.alibaba.android.testentry;

import java.util.Comparator;
import java.util.Map;

public class IndexEntryComparator implements Comparator<Map.Entry<String, ITestCase>> {

    @Override
    public int compare(Map.Entry<String, ITestCase> o1, Map.Entry<String, ITestCase> o2) {
        int i1 = o1.getValue().getIndex();
        int i2 = o2.getValue().getIndex();
        return i2 - i1 == 0? 0 : i2-i1 > 0 ? -1 : 1;
    }
}
