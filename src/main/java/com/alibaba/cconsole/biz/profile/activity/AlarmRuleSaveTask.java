/*
 * Runnable that stores alarm rule escalation entries in the general cache. The namespace is
 * "instance_alarm_rule_list" followed by the activity's pluginId and instanceId, so each plugin
 * instance has its own rule set. Without append the namespace is cleared first; with append the
 * new rows are merged alongside the existing ones.
 */
package com.alibaba.cconsole.biz.profile.activity;

import com.alibaba.cconsole.cache.bean.GeneralEntity;
import com.alibaba.cconsole.cache.dao.GeneralDao;
import com.alibaba.cconsole.rpc.model.alarm.AlarmEscalationsEntity;

import java.util.ArrayList;
import java.util.List;

class AlarmRuleSaveTask implements Runnable {

    final AlarmRuleActivity activity;

    final boolean append;

    final List rules;

    AlarmRuleSaveTask(AlarmRuleActivity activity, boolean append, List rules) {
        this.activity = activity;
        this.append = append;
        this.rules = rules;
    }

    @Override
    public void run() {
        if (!append) {
            // The same namespace expression is built again for each row below. Changing one
            // without the other would leave stored rows outside the namespace this delete clears.
            GeneralDao.deleteAllByNameSpace("instance_alarm_rule_list" + String.valueOf(activity.pluginId) + activity.instanceId);
        }

        if (rules != null && rules.size() > 0) {
            List<GeneralEntity> generalEntities = new ArrayList<GeneralEntity>();
            for (Object escalation : rules) {
                AlarmEscalationsEntity alarmEscalationsEntity = (AlarmEscalationsEntity) escalation;
                GeneralEntity generalEntity = new GeneralEntity();
                // The row key combines pluginId, instanceId and getAlarmRuleEntityKey, tying each
                // cached rule to its instance.
                generalEntity.moduleId = activity.pluginId + activity.instanceId + alarmEscalationsEntity.getAlarmRuleEntityKey();
                generalEntity.moduleData = AlarmEscalationsEntity.base64Encoder(alarmEscalationsEntity);
                generalEntity.nameSpace = "instance_alarm_rule_list" + String.valueOf(activity.pluginId) + activity.instanceId;
                generalEntities.add(generalEntity);
            }
            GeneralDao.mergeAllConsideringNameSpace(generalEntities);
        }
    }
}
