/*
 * Converts a further page of alarm rules into escalation entries, passes them to the activity's
 * persistedData with append true, and adds them to the rule adapter. The page-load callback base
 * reaches this through bindAdapterData.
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
* Callback that appends a further page of alarm rules.
*/
class AlarmRuleMoreLoader extends AbstractListActivity<AlarmRuleAdapter>.PageLoadCallback<List<AlarmRuleEntity>> {

    final AlarmRuleActivity activity;

    AlarmRuleMoreLoader(AlarmRuleActivity activity, Activity context) {
        activity.super(context);
        this.activity = activity;
    }

    @Override
    public void bindAdapterData(List<AlarmRuleEntity> o) {
        appendAlarmRules(o);
    }

    public void appendAlarmRules(List<AlarmRuleEntity> o) {
        List<AlarmEscalationsEntity> escalationsEntities = new ArrayList<AlarmEscalationsEntity>();
        // A null or empty page yields an empty list, which is still persisted and appended.
        if (o != null && o.size() > 0) {
            for (AlarmRuleEntity alarmRuleEntity : o) {
                escalationsEntities.addAll(alarmRuleEntity.convertToEscalationList());
            }
        }
        activity.persistedData(escalationsEntities, true);
        // This uses setMoreList rather than setList, and the same list object goes to both
        // persistedData and the adapter.
        activity.alarmRuleAdapter.setMoreList(escalationsEntities);
    }
}
