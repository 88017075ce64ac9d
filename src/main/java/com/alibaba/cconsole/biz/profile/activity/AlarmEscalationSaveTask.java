/*
 * Runnable that writes alarm escalation entries into the general cache under the "alarm_list"
 * namespace, then stores an alarm count in preferences and sends it as an
 * "update_alarm_notification" command. When includeCount is false, the namespace is cleared first
 * and the count is just the list size. When it is true, existing rows are kept and the size is
 * added to the value from MainApplication.getAlarmCount().
 */
package com.alibaba.cconsole.biz.profile.activity;

import android.text.TextUtils;

import com.alibaba.cconsole.MainApplication;
import com.alibaba.cconsole.bus.Command;
import com.alibaba.cconsole.bus.CommandBus;
import com.alibaba.cconsole.cache.bean.GeneralEntity;
import com.alibaba.cconsole.cache.dao.GeneralDao;
import com.alibaba.cconsole.rpc.model.alarm.AlarmEscalationsEntity;
import com.alibaba.wireless.cdk.utils.JsonBuilder;

import java.util.ArrayList;
import java.util.List;

class AlarmEscalationSaveTask implements Runnable {

    final AlarmActivity activity;

    final boolean includeCount;

    /**
     * A raw list: every element must be an AlarmEscalationsEntity, or the cast in run throws
     * ClassCastException.
     */
    final List escalations;

    AlarmEscalationSaveTask(AlarmActivity activity, boolean includeCount, List escalations) {
        this.activity = activity;
        this.includeCount = includeCount;
        this.escalations = escalations;
    }

    @Override
    public void run() {
        if (!includeCount) {
            GeneralDao.deleteAllByNameSpace("alarm_list");
        }

        if (escalations != null && escalations.size() > 0) {
            List<GeneralEntity> generalEntities = new ArrayList<GeneralEntity>();
            for (Object escalation : escalations) {
                AlarmEscalationsEntity alarmEscalationsEntity = (AlarmEscalationsEntity)escalation;
                GeneralEntity generalEntity = new GeneralEntity();
                generalEntity.moduleId = alarmEscalationsEntity.getAlarmEntityKey();
                // Each row is keyed by getAlarmEntityKey and carries the entity as encoded by
                // AlarmEscalationsEntity.base64Encoder.
                generalEntity.moduleData = AlarmEscalationsEntity.base64Encoder(alarmEscalationsEntity);
                generalEntity.nameSpace = "alarm_list";
                generalEntities.add(generalEntity);
            }
            GeneralDao.mergeAllConsideringNameSpace(generalEntities);
        }

        // A null list counts as 0, so the preference and the command are still updated when there
        // is nothing to store.
        int count = escalations == null ? 0 : escalations.size();
        if (includeCount) {
            String cnt = MainApplication.getmInstance().getAlarmCount();
            if (!TextUtils.isEmpty(cnt)) {
                // parseInt throws NumberFormatException if the stored count is not numeric. For
                // example, a stored "3" plus 5 new entries gives 8.
                count += Integer.parseInt(cnt);
            }
        }

        // The preference key is the current uid followed by "alarm_count", so each user keeps a
        // separate count.
        String prefix = MainApplication.getmInstance().getCurrentUid();
        MainApplication.prefs
                .edit()
                .putString(prefix + "alarm_count",
                        String.valueOf(count)).apply();

        //event dispatch
        CommandBus.getInstance().send(activity, new Command("update_alarm_notification",
                JsonBuilder.create().put("alarm_count", count).value()));
    }
}
