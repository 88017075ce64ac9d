/*
 * Handles a date chosen in the CDN detail screen's date picker: in stop mode it hands the date on
 * to the activity's time picker, otherwise it sets the activity's monitoring window, updates the
 * date label and requests monitor data again for every configured metric.
 */
package com.alibaba.cconsole.biz.plugins.cdn.instance.detail;

import android.widget.Toast;

import com.alibaba.cconsole.R;
import com.alibaba.cconsole.cache.bean.MonitorArgsEntity;
import com.alibaba.cconsole.cache.bean.MonitorEntity;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.Calendar;

class CdnDetailDateListener implements DatePickerDialog.OnDateSetListener {
    final CdnDetailActivity activity;
    final boolean isStopPicker;

    CdnDetailDateListener(CdnDetailActivity activity, boolean isStopPicker) {
        this.activity = activity;
        this.isStopPicker = isStopPicker;
    }

    @Override
    public void onDateSet(DatePickerDialog dpd, int year, int monthOfYear,
                            int dayOfMonth) {
        if (isStopPicker) {
            Calendar cld = Calendar.getInstance();
            // The calendar keeps the current time of day; only the year, the zero-based month and
            // the day are replaced.
            cld.set(year,monthOfYear,dayOfMonth);
            activity.startTimePicker(cld, activity.getString(R.string.data_picker_stop), false);
        } else {
            Toast.makeText(activity, activity.getString(R.string.data_picker_confirm), Toast.LENGTH_SHORT).show();
            Calendar cld = Calendar.getInstance();
            cld.set(year, monthOfYear, dayOfMonth);
            // The window starts one day (24 * 3600 * 1000 = 86,400,000 ms) before the picker's
            // minimum date.
            activity.monitorStartTime = dpd.getMinDate().getTimeInMillis() - (24 * 3600 * 1000L);
            activity.monitorStopTime = cld.getTimeInMillis();
            activity.dateCursor.setText(String.format(activity.getResources().getString(R.string.date_cursor_format), activity.mm_dd.format(activity.monitorStartTime), activity.mm_dd.format(activity.monitorStopTime)));

            activity.resultList.clear();
            for (MonitorArgsEntity entity : activity.monitorArgsEntityList) {
                MonitorEntity result = new MonitorEntity();
                result.sortId = entity.sortId;
                result.entity = entity;
                // Inserting at sortId minus one needs sortIds that run 1, 2, 3 in list order; a
                // gap throws IndexOutOfBoundsException.
                activity.resultList.add(Integer.valueOf(entity.sortId) - 1, result);

                activity.rpcGetMonitorData(entity, result);
            }
            activity.detailMonitorAdapter.setList(activity.resultList);
        }
    }
}
