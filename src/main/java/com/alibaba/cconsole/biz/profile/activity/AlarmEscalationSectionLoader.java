/*
 * Turns an additional page of alarms into escalation entries, hands them to the activity's
 * persistedData with the append flag true, and adds them to the alarm adapter through
 * setListAndAddSections with true. The page-load callback base calls bindAdapterData, which
 * forwards to showAlarmEscalations.
 */
package com.alibaba.cconsole.biz.profile.activity;

import android.app.Activity;

import com.alibaba.cconsole.biz.profile.adapters.AlarmAdapter;
import com.alibaba.cconsole.rpc.model.alarm.AlarmEntity;
import com.alibaba.cconsole.rpc.model.alarm.AlarmEscalationsEntity;
import com.alibaba.cconsole.widget.AbstractListActivity;

import java.util.ArrayList;
import java.util.List;

/**
* Callback that appends a further page of alarms as escalation entries.
*/
class AlarmEscalationSectionLoader extends AbstractListActivity<AlarmAdapter>.PageLoadCallback<List<AlarmEntity>> {

    final AlarmActivity activity;

    AlarmEscalationSectionLoader(AlarmActivity activity, Activity context) {
        activity.super(context);
        this.activity = activity;
    }

    @Override
    public void bindAdapterData(List<AlarmEntity> o) {
        showAlarmEscalations(o);
    }

    public void showAlarmEscalations(List<AlarmEntity> o) {
        List<AlarmEscalationsEntity> escalationsEntities = new ArrayList<AlarmEscalationsEntity>();
        List<AlarmEscalationsEntity> tmp = new ArrayList<AlarmEscalationsEntity>();
        // Unlike the full-list loader, a null page does not return early: both calls still run
        // with empty lists.
        if (o != null) {
            if (o.size() > 0) {
                for (AlarmEntity alarmEntity : o) {
                    // stop at the first alarm without a plugin id
                    if (alarmEntity.pluginId == null) {
                        break;
                    }
                    // Entries are gathered in tmp and then copied, so persistedData and the
                    // adapter get two distinct lists with the same elements. A page of A (2
                    // entries), then an alarm without a plugin id, then C yields only A's 2
                    // entries.
                    tmp.addAll(alarmEntity.convertToEscalationList());
                }
            }
            escalationsEntities.addAll(tmp);
        }

        activity.persistedData(escalationsEntities, true);
        activity.alarmAdapter.setListAndAddSections(tmp, true);
    }
}
