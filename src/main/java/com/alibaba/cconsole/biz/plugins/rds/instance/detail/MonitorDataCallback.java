/*
 * Receives the monitor data for one metric, stores it on that metric's MonitorEntity and draws it
 * straight into the chart of that metric's row if the row is on screen. The row position comes
 * from the adapter by sortId and is turned into a child index of the list. When no child view
 * exists at that index, only the data is stored.
 */
package com.alibaba.cconsole.biz.plugins.rds.instance.detail;

import android.app.Activity;
import android.view.View;

import com.alibaba.cconsole.R;
import com.alibaba.cconsole.cache.bean.MonitorArgsEntity;
import com.alibaba.cconsole.cache.bean.MonitorEntity;
import com.alibaba.cconsole.cache.bean.Point;
import com.alibaba.cconsole.common.BaseCallback;
import com.alibaba.cconsole.rpc.model.MapResultList;
import com.alibaba.wireless.cdk.utils.DateUtils;
import com.github.mikephil.charting.charts.LineChart;

class MonitorDataCallback extends BaseCallback<MapResultList<Point>> {

    final RdsDetailActivity activity;
    final MonitorEntity entry;
    final MonitorArgsEntity args;

    MonitorDataCallback(RdsDetailActivity activity, Activity act, MonitorEntity entry, MonitorArgsEntity args) {
        super(act);
        this.activity = activity;
        this.entry = entry;
        this.args = args;
    }

    @Override
    public void onSuccess(MapResultList<Point> o) {
        showChart(o);
    }

    public void showChart(MapResultList<Point> result) {
        entry.mapResultList = result;
        final int position = activity.rdsDetailMonitorAdapter.getPosition(args.sortId);
        // Finds the row through the list's current child views, which count from the first visible
        // position.
        final View view = activity.detailListContent.getChildAt(position - activity.detailListContent.getFirstVisiblePosition());
        // getChildAt returns null for an index outside the current children, such as position 6
        // while the first visible position is 0 and only four rows are shown.
        if (view == null) {
            return;
        }
        final LineChart childChart = (LineChart)  view.findViewById(R.id.chart);
        // The time formatter is chosen from the activity's current range, the same bounds the
        // request used.
        activity.rdsDetailMonitorAdapter.drawMonitorTable(childChart, entry.mapResultList.map, args, DateUtils.getDefaultSdf(activity.monitorStartTime, activity.monitorStopTime));
    }

}
