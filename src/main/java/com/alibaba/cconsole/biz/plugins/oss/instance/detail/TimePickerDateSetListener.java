/*
 * Handles the two-step date choice on the detail screen. The first picker, with showStartPicker
 * true, opens a second picker whose earliest date is the one chosen. The second pick sets the
 * activity's time window and rebuilds every metric row. Rebuilding clears resultList, adds one
 * fresh MonitorEntity per metric at index sortId minus 1 and requests its data again, so charts
 * are redrawn as answers arrive.
 */
package com.alibaba.cconsole.biz.plugins.oss.instance.detail;

import android.widget.Toast;

import com.alibaba.cconsole.R;
import com.alibaba.cconsole.cache.bean.MonitorArgsEntity;
import com.alibaba.cconsole.cache.bean.MonitorEntity;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.Calendar;

class TimePickerDateSetListener implements DatePickerDialog.OnDateSetListener {
    final OssDetailActivity activity;
    final boolean showStartPicker;

    TimePickerDateSetListener(OssDetailActivity activity, boolean showStartPicker) {
        this.activity = activity;
        this.showStartPicker = showStartPicker;
    }

    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
        // The first pick opens a second picker whose minimum is the chosen date; the second pick reloads the data
        if (showStartPicker) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(year, month, day);
            activity.startTimePicker(calendar, activity.getString(R.string.data_picker_start), false);
        } else {
            Toast.makeText(activity, activity.getString(R.string.data_picker_confirm), Toast.LENGTH_SHORT).show();

            Calendar calendar = Calendar.getInstance();
            calendar.set(year, month, day);

            // 86400000 ms is one day, so the start falls one day before the date picked first.
            // Example: picking March 5 and then March 9 gives a window from March 4 to March 9,
            // shown as 03-04 and 03-09.
            activity.monitorStartTime = datePickerDialog.getMinDate().getTimeInMillis() - 86400000L;
            activity.monitorStopTime = calendar.getTimeInMillis();

            activity.dateCursor.setText(String.format(activity.getResources().getString(R.string.date_cursor_format), activity.mm_dd.format(activity.monitorStartTime), activity.mm_dd.format(activity.monitorStopTime)));

            activity.resultList.clear();
            for (MonitorArgsEntity monitorArgsEntity : activity.monitorArgsEntityList) {
                MonitorEntity monitorEntity = new MonitorEntity();
                monitorEntity.sortId = monitorArgsEntity.sortId;
                monitorEntity.entity = monitorArgsEntity;
                activity.resultList.add(Integer.valueOf(monitorArgsEntity.sortId) - 1, monitorEntity);
                activity.rpcGetMonitorData(monitorArgsEntity, monitorEntity);
            }
            activity.detailMonitorAdapter.setList(activity.resultList);
        }
    }
}
