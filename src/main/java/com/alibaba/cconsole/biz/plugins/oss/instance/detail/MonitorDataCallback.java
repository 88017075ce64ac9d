/*
 * Receives one metric's monitoring points and draws them into that metric's chart row, but only if
 * the row is on screen. The result is stored on the shared MonitorEntity first. The adapter then
 * maps the metric's sortId to a list position, and the row view is found by subtracting the list's
 * first visible position from it.
 */
package com.alibaba.cconsole.biz.plugins.oss.instance.detail;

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
    final OssDetailActivity activity;
    final MonitorEntity entity;
    final MonitorArgsEntity args;

    MonitorDataCallback(OssDetailActivity activity, Activity context, MonitorEntity monitorEntity, MonitorArgsEntity args) {
        super(context);
        this.activity = activity;
        this.entity = monitorEntity;
        this.args = args;
    }

    @Override
    public void onSuccess(MapResultList<Point> o) {
        drawChart(o);
    }

    public void drawChart(MapResultList<Point> mapResultList) {
        entity.mapResultList = mapResultList;
        int position = activity.detailMonitorAdapter.getPosition(args.sortId);

        // getChildAt returns null when the offset is negative or past the visible children, so a
        // row that is scrolled off is skipped here while its data stays on entity. Example:
        // position 5 with first visible position 3 gives child 2.
        View itemView = activity.detailListContent.getChildAt(position - activity.detailListContent.getFirstVisiblePosition());
        if (itemView == null) {
            return;
        }

        LineChart lineChart = (LineChart) itemView.findViewById(R.id.chart);


        activity.detailMonitorAdapter.drawMonitorTable(lineChart, entity.mapResultList.map, args, DateUtils.getDefaultSdf(activity.monitorStartTime, activity.monitorStopTime));
    }
}
