/*
 * Converts a freshly loaded list of alarm rules into escalation entries. It passes them to the
 * activity's persistedData with append false, then sets them on the rule adapter with setList. The
 * list-load callback base reaches this through bindAdapterData.
 */
package com.alibaba.cconsole.biz.profile.activity;

import android.app.Activity;

import com.alibaba.cconsole.biz.profile.adapters.AlarmRuleAdapter;
import com.alibaba.cconsole.rpc.model.alarm.AlarmEscalationsEntity;
import com.alibaba.cconsole.rpc.model.alarm.AlarmRuleEntity;
import com.alibaba.cconsole.widget.AbstractListActivity;

import java.util.ArrayList;
import java.util.List;

/**
* Callback that replaces the alarm rule list with freshly fetched entries.
*/
class AlarmRuleListLoader extends AbstractListActivity<AlarmRuleAdapter>.ListLoadCallback<List<AlarmRuleEntity>> {

    final AlarmRuleActivity activity;

    AlarmRuleListLoader(AlarmRuleActivity activity, Activity context) {
        activity.super(context);
        this.activity = activity;
    }

    @Override
    public void bindAdapterData(List<AlarmRuleEntity> o) {
        displayAlarmRules(o);
    }

    public void displayAlarmRules(List<AlarmRuleEntity> o) {
        List<AlarmEscalationsEntity> escalationsEntities = new ArrayList<AlarmEscalationsEntity>();
        // Null and empty input both produce an empty list that is still stored and shown. Unlike
        // the alarm loaders, every rule is expanded, with no stop on a missing plugin id.
        if (o != null && o.size() > 0) {
            for (AlarmRuleEntity alarmRuleEntity : o) {
                escalationsEntities.addAll(alarmRuleEntity.convertToEscalationList());
            }
        }
        activity.persistedData(escalationsEntities, false);
        activity.alarmRuleAdapter.setList(escalationsEntities);
    }
}
