/*
 * Drives the two-step date range pick on the detail screen. With startOrStop true, the picked day
 * becomes the earliest allowed day of a second picker, opened for the end date. With false, it
 * sets the range, updates the date label, rebuilds resultList in sortId order and requests monitor
 * data again for every metric.
 */
package com.alibaba.cconsole.biz.plugins.rds.instance.detail;

import android.widget.Toast;

import com.alibaba.cconsole.R;
import com.alibaba.cconsole.cache.bean.MonitorArgsEntity;
import com.alibaba.cconsole.cache.bean.MonitorEntity;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.Calendar;

class DateRangeListener implements DatePickerDialog.OnDateSetListener {
  final RdsDetailActivity activity;
  final boolean startOrStop;

  DateRangeListener(RdsDetailActivity activity, boolean startOrStop) {
    this.activity = activity;
    this.startOrStop = startOrStop;
  }

  @Override
  public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
    if (startOrStop) {
      Calendar calendar = Calendar.getInstance();
      calendar.set(year, monthOfYear, dayOfMonth);
      // The picked start day becomes the minimum date of this second picker, which the end step
      // reads back below.
      activity.startTimePicker(calendar, activity.getString(R.string.data_picker_stop), false);
    } else {
      Toast.makeText(activity, activity.getString(R.string.data_picker_confirm), Toast.LENGTH_SHORT).show();
      Calendar calendar = Calendar.getInstance();
      calendar.set(year, monthOfYear, dayOfMonth);
      // The start is the second picker's minimum date moved back 86,400,000 ms, one day, so a
      // start picked as 10 March is stored as 9 March.
      activity.monitorStartTime = view.getMinDate().getTimeInMillis() - 24 * 60 * 60 * 1000L;
      // Only year, month and day were set, so the stop keeps the current time of day on the picked
      // end day.
      activity.monitorStopTime = calendar.getTimeInMillis();
      activity.dateCursor.setText(String.format(activity.getResources()
              .getString(R.string.date_cursor_format), activity.mm_dd.format(activity.monitorStartTime),
              activity.mm_dd.format(activity.monitorStopTime)));
      // Cleared before refilling because entries are inserted by index below.
      activity.resultList.clear();
      for (final MonitorArgsEntity entity:activity.monitorArgsEntityList) {
        final MonitorEntity monitorEntity = new MonitorEntity();
        monitorEntity.sortId = entity.sortId;
        monitorEntity.entity = entity;
        // Inserting at sortId minus 1 needs the metrics in ascending sortId order from 1; sortIds
        // 1 to 5 land at indexes 0 to 4.
        activity.resultList.add(Integer.valueOf(entity.sortId) - 1, monitorEntity);
        activity.rpcGetMonitorData(entity, monitorEntity);
      }
      // The range fields are already updated, so every request above used the new bounds.
      activity.rdsDetailMonitorAdapter.setList(activity.resultList);
    }
  }
}
