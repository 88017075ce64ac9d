/*
 * Handles both steps of choosing a monitor range. The first pick opens a second dialog for the
 * stop date. The second pick sets the activity's range, updates the date cursor, rebuilds
 * resultList and requests every metric again.
 */
package com.alibaba.cconsole.biz.plugins.slb.instance.detail;

import android.widget.Toast;

import com.alibaba.cconsole.R;
import com.alibaba.cconsole.cache.bean.MonitorArgsEntity;
import com.alibaba.cconsole.cache.bean.MonitorEntity;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.Calendar;

/**
 *  时间选择器监听
 */
class TimePickerDateListener implements DatePickerDialog.OnDateSetListener {
    final boolean  fromStart;
    final SlbDetailActivity activity;

    TimePickerDateListener(SlbDetailActivity activity, boolean fromStart) {
        this.activity = activity;
        this.fromStart = fromStart;
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // 选第一个时间就再去选择第二个时间
        if (fromStart) {
            // The chosen start day keeps the current time of day from Calendar.getInstance. It
            // becomes the stop picker's minimum date, so the stop day cannot come before it.
            Calendar calendar2 = Calendar.getInstance();
            calendar2.set(year, monthOfYear, dayOfMonth);
            activity.startTimePicker(calendar2, activity.getString(R.string.data_picker_stop), false);
        } else {
            Toast.makeText(activity, activity.getString(R.string.data_picker_confirm), Toast.LENGTH_SHORT).show();
            // 第二次选择时间就显示
            Calendar calendar1 = Calendar.getInstance();
            calendar1.set(year, monthOfYear, dayOfMonth);

            // The start is the stop dialog's minimum date, which is the start pick, moved back one
            // day of 86400000 ms: picking 10 March at 14:00 gives 9 March at 14:00.
            activity.monitorStartTime = view.getMinDate().getTimeInMillis() - 86400000L;
            // The stop is the chosen day at the current time of day.
            activity.monitorStopTime = calendar1.getTimeInMillis();

            activity.dateCursor.setText(String.format(activity.getResources().getString(R.string.date_cursor_format),
                    activity.mm_dd.format(activity.monitorStartTime), activity.mm_dd.format(activity.monitorStopTime)));
            // Clearing before rebuilding keeps the sortId-minus-one inserts valid, since each
            // insert needs the list to hold exactly the earlier slots.
            activity.resultList.clear();
            MonitorEntity monitorEntity = null;
            for (MonitorArgsEntity entity : activity.monitorArgsEntityList ) {
                monitorEntity = new MonitorEntity();
                monitorEntity.sortId = entity.sortId;
                monitorEntity.entity = entity;
                activity.resultList.add(Integer.valueOf(entity.sortId) - 1, monitorEntity);
                activity.rpcGetMonitorData(entity, monitorEntity);
            }
            activity.detailMonitorAdapter.setList(activity.resultList);
        }
    }

}
