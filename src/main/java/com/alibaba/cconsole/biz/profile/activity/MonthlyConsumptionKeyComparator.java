/*
 * Raw Comparator that orders MonthlyConsumptionEntity objects by comparing their getKey() values
 * with compareTo.
 */
package com.alibaba.cconsole.biz.profile.activity;

import com.alibaba.cconsole.rpc.model.MonthlyConsumptionEntity;

import java.util.Comparator;

class MonthlyConsumptionKeyComparator implements Comparator {

    @Override
    public int compare(Object l, Object r) {
        MonthlyConsumptionEntity left = (MonthlyConsumptionEntity) l;
        MonthlyConsumptionEntity right = (MonthlyConsumptionEntity) r;
        return compareByKey(left, right);
    }

    public int compareByKey(MonthlyConsumptionEntity left, MonthlyConsumptionEntity right) {
        // Both arguments must be MonthlyConsumptionEntity instances, or the casts throw. A null
        // key on the left entity throws NullPointerException.
        return left.getKey().compareTo(right.getKey());
    }
}
