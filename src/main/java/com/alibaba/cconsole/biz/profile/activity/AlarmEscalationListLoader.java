/*
 * Turns a freshly loaded list of alarms into escalation entries and passes them to the activity
 * twice: to persistedData with the append flag false, and to the alarm adapter's
 * setListAndAddSections, also with false. The list-load callback base calls bindAdapterData, which
 * forwards to displayAlarmEscalations.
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
* Callback that replaces the alarm list with freshly fetched escalation entries.
*/
class AlarmEscalationListLoader extends AbstractListActivity<AlarmAdapter>.ListLoadCallback<List<AlarmEntity>> {

    final AlarmActivity activity;

    AlarmEscalationListLoader(AlarmActivity activity, Activity context) {
        activity.super(context);
        this.activity = activity;
    }

    @Override
    public void bindAdapterData(List<AlarmEntity> o) {
        displayAlarmEscalations(o);
    }

    public void displayAlarmEscalations(List<AlarmEntity> o) {
        // A null result leaves both the cache and the adapter untouched. An empty list still goes
        // through, and both calls receive an empty escalation list.
        if (o == null) {
            return;
        }

        List<AlarmEscalationsEntity> escalationsEntities = new ArrayList<AlarmEscalationsEntity>();
        if (o.size() > 0) {
            for (AlarmEntity alarmEntity : o) {
                // stop at the first alarm without a plugin id
                if (alarmEntity.pluginId == null) {
                    break;
                }
                // One alarm can expand to several entries. For example, alarms A (2 entries), then
                // B (no plugin id), then C (1 entry) yield only A's 2 entries, because C is never
                // reached.
                escalationsEntities.addAll(alarmEntity.convertToEscalationList());
            }
        }
        // persistedData gets its own ArrayList, so the list handed to the adapter is a separate
        // list object, though both lists hold the same entry objects.
        List<AlarmEscalationsEntity> tmp = new ArrayList<AlarmEscalationsEntity>();
        tmp.addAll(escalationsEntities);
        activity.persistedData(tmp, false);
        activity.alarmAdapter.setListAndAddSections(escalationsEntities, false);
    }
}
