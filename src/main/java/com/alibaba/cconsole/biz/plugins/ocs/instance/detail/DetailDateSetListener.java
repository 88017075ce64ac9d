/*
 * Handles a date chosen in the monitor date picker of OcsDetailActivity and works directly on that
 * activity's fields. With stopPicking set, the chosen day is wrapped in a Calendar and passed to
 * the activity's startTimePicker. Otherwise the range is fixed and the date label rewritten. Then
 * one placeholder MonitorEntity per monitor argument is queued and fetched through
 * rpcGetMonitorData before the adapter gets the new list.
 */
package com.alibaba.cconsole.biz.plugins.ocs.instance.detail;

import android.widget.Toast;

import com.alibaba.cconsole.R;
import com.alibaba.cconsole.cache.bean.MonitorArgsEntity;
import com.alibaba.cconsole.cache.bean.MonitorEntity;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.Calendar;

class DetailDateSetListener implements DatePickerDialog.OnDateSetListener {

    final OcsDetailActivity activity;

    final boolean stopPicking;

    DetailDateSetListener(OcsDetailActivity activity, boolean stopPicking) {
        this.activity = activity;
        this.stopPicking = stopPicking;
    }

    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year,
            int month, int day) {
        if (stopPicking) {
            Calendar stop = Calendar.getInstance();
            stop.set(year, month, day);
            activity.startTimePicker(stop, activity.getString(R.string.data_picker_stop), false);
        } else {
            Toast.makeText(activity, activity.getString(R.string.data_picker_confirm), Toast.LENGTH_SHORT).show();
            final Calendar stop = Calendar.getInstance();
            stop.set(year, month, day);

            // Start is one day (24*60*60*1000 = 86,400,000 ms) before the picker's minimum date.
            // Stop keeps the current time of day, because set(year, month, day) overwrites only
            // the date fields of Calendar.getInstance.
            activity.monitorStartTime = datePickerDialog.getMinDate().getTimeInMillis() - 24 * 60 * 60 * 1000L;
            activity.monitorStopTime = stop.getTimeInMillis();
            activity.dateCursor.setText(String.format(activity.getResources().getString(R.string.date_cursor_format),
                    activity.mm_dd.format(activity.monitorStartTime), activity.mm_dd.format(activity.monitorStopTime)));

            activity.resultList.clear();
            for (MonitorArgsEntity item : activity.monitorArgsEntityList) {
                final MonitorEntity entity = new MonitorEntity();
                entity.sortId = item.sortId;
                entity.entity = item;

                // Inserts at the 1-based sortId minus one, so items must arrive in an order where
                // that index never exceeds the list's size. For example, sortIds 1, 2, 3 give
                // indexes 0, 1, 2.
                activity.resultList.add(Integer.valueOf(item.sortId) - 1, entity);

                activity.rpcGetMonitorData(item, entity);
            }

            activity.detailMonitorAdapter.setList(activity.resultList);
        }
    }
}
