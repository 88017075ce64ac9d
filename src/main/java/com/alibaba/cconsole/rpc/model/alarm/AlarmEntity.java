/*
 * Alarm record whose transient escalations are left out of Java serialization.
 */
package com.alibaba.cconsole.rpc.model.alarm;

import java.io.Serializable;
import java.util.List;

public class AlarmEntity implements Serializable {
    public String instanceId;
    public String metric;
    public String pluginId;
    public String alarmState;
    public transient List<AlarmEscalationsEntity> escalations;
    /**
     * Points each escalation's alarmEntity at this and returns the same list; fails if escalations
     * is null.
     */
    public List<AlarmEscalationsEntity> convertToEscalationList() {
        for (AlarmEscalationsEntity entity : escalations) {
            entity.alarmEntity = this;
        }
        return escalations;
    };
}
