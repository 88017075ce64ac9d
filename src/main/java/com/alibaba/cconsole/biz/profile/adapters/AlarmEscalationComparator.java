package com.alibaba.cconsole.biz.profile.adapters;

import com.alibaba.cconsole.rpc.model.alarm.AlarmEscalationsEntity;

import java.util.Comparator;

/**
 * Orders alarms by pluginId so the alarms of one plugin stand together; AlarmAdapter puts one
 * section header before each such group. The sort is stable, so a group keeps its received order.
 */
class AlarmEscalationComparator implements Comparator<AlarmEscalationsEntity> {

    final AlarmAdapter adapter;

    AlarmEscalationComparator(AlarmAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int compare(AlarmEscalationsEntity lhs, AlarmEscalationsEntity rhs) {
        String left = lhs.alarmEntity.pluginId == null ? "" : lhs.alarmEntity.pluginId;
        String right = rhs.alarmEntity.pluginId == null ? "" : rhs.alarmEntity.pluginId;
        return left.compareTo(right);
    }
}
