/*
 * Handles a day chosen in one of two date-picker steps, picked by isStopPicker. With the flag set,
 * the day becomes a calendar handed to the activity's time picker with the stop label. Without it,
 * the day becomes the monitoring stop time, the date label is rewritten, the result list is
 * rebuilt with one entry per monitor argument, and a data request is sent for each entry.
 */
package com.alibaba.cconsole.biz.plugins.ecs.instance.detail;

import android.widget.Toast;

import com.alibaba.cconsole.R;
import com.alibaba.cconsole.cache.bean.MonitorArgsEntity;
import com.alibaba.cconsole.cache.bean.MonitorEntity;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.Calendar;

class DatePickedListener implements DatePickerDialog.OnDateSetListener {
    final EcsDetailActivity activity;
    /**
     * Picks the branch in onDateSet: true forwards the day to the time picker, false applies the
     * range and reloads every chart.
     */
    final boolean isStopPicker;

    DatePickedListener(EcsDetailActivity activity, boolean stopPicker) {
        this.activity = activity;
        isStopPicker = stopPicker;
    }

    @Override public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
        if (isStopPicker) {
            Calendar begin = Calendar.getInstance();
            begin.set(year, month, day);
            activity.startTimePicker(begin, activity.getString(R.string.data_picker_stop), false);
        } else {
            Toast.makeText(activity, activity.getString(R.string.data_picker_confirm), Toast.LENGTH_SHORT).show();
            Calendar stop = Calendar.getInstance();
            // Calendar.getInstance starts from the current moment and set changes only year, month
            // and day, so stop keeps the time of day at which the day was picked.
            stop.set(year, month, day);

            // The start comes from the picker's minimum date, not the picked day, less one day.
            activity.monitorStartTime = datePickerDialog.getMinDate().getTimeInMillis() - 1 * 3600 * 24 * 1000L;
            activity.monitorStopTime = stop.getTimeInMillis();
            // Both ends are formatted with the activity's mm_dd format into the date_cursor_format
            // template.
            activity.dateCursor.setText(String.format(activity.getResources().getString(R.string.date_cursor_format),
                    activity.mm_dd.format(activity.monitorStartTime), activity.mm_dd.format(activity.monitorStopTime)));
            activity.resultList.clear();
            for (MonitorArgsEntity monitorArgsEntity : activity.monitorArgsEntityList) {
                MonitorEntity entity = new MonitorEntity();
                entity.sortId = monitorArgsEntity.sortId;
                entity.entity = monitorArgsEntity;
                // sortId is a one-based numeric string, so sortId "1" goes to index 0. add with an
                // index throws when that index is larger than the list's current size, so the
                // entries must arrive in an order where each fits; a non-numeric id throws in
                // Integer.valueOf.
                activity.resultList.add(Integer.valueOf(monitorArgsEntity.sortId) - 1, entity);
                // Each request gets the entity that was just inserted, so its answer is stored in
                // that list slot.
                activity.rpcGetMonitorData(monitorArgsEntity, entity);
            }
            // Called after the loop so the adapter receives the complete list.
            activity.detailMonitorAdapter.setList(activity.resultList);
        }
    }
}
