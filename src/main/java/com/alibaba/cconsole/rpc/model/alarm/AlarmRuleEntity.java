/*
 * Alarm rule with nested field, action and condition records; its escalations are transient and
 * get linked back to the rule on request.
 */
package com.alibaba.cconsole.rpc.model.alarm;

import java.io.Serializable;
import java.util.List;

public class AlarmRuleEntity implements Serializable{
    public String name;
    public String uuid;
    public String type;
    public String project;
    public String subject;
    public String id;
    public String alertState;
    public String gmtCreate;
    public String template;
    public String enable;
    public String interval;
    public Field field;
    public List<AlertActions> alertActions;
    public OkActions okActions;
    public Condition condition;
    public transient List<AlarmEscalationsEntity> escalations;
    /**
     * Points each escalation's alarmRuleEntity at this and returns the same list; a null list
     * throws NullPointerException.
     */
    public List<AlarmEscalationsEntity> convertToEscalationList() {
        for (AlarmEscalationsEntity entity : escalations) {
            entity.alarmRuleEntity = this;
        }
        return escalations;
    };
    /**
     * Nested types are inner, not static, so each instance holds a reference to its rule, and
     * serializing one also writes that rule.
     */
    public class Field implements Serializable{
        public String key;
        public String value;
    }

    public class AlertActions implements Serializable{
        public String level;
        public String[] contactGroups;
    }

    public class OkActions implements Serializable{
        public String level;
        public String[] contactGroups;
    }

    public class Condition implements Serializable{
        public String metricName;
        public String project;
        public String sourceType;
    }
}
