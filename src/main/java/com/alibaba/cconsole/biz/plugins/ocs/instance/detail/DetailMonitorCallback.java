/*
 * Receives one metric's time series for the instance detail screen and draws it into the matching
 * chart row. The result is stored on the shared MonitorEntity first. The row is found through the
 * adapter by sortId, and it is only drawn when that row is currently visible in the list.
 */
package com.alibaba.cconsole.biz.plugins.ocs.instance.detail;

import android.app.Activity;
import android.view.View;

import com.alibaba.cconsole.R;
import com.alibaba.cconsole.cache.bean.MonitorArgsEntity;
import com.alibaba.cconsole.cache.bean.MonitorEntity;
import com.alibaba.cconsole.cache.bean.Point;
import com.alibaba.cconsole.common.BaseCallback;
import com.alibaba.cconsole.rpc.model.MapResultList;
import com.github.mikephil.charting.charts.LineChart;

class DetailMonitorCallback extends BaseCallback<MapResultList<Point>> {
    DetailMonitorCallback(OcsDetailActivity activity, Activity baseActivity, MonitorEntity entity,MonitorArgsEntity argsEntity){
        super(baseActivity);
        this.activity = activity;
        this.entity = entity;
        this.argsEntity = argsEntity;
    }
    final OcsDetailActivity activity;
    final MonitorEntity entity;
    final MonitorArgsEntity argsEntity;

    @Override
    public void onSuccess(MapResultList<Point> data) {
        drawChart(data);
    }

    public void drawChart(MapResultList<Point> mapResultList){
        // The data is stored before the visibility check, so it survives even when the row is off
        // screen.
        entity.mapResultList = mapResultList;
        // In the detail screen the argument's sortId and the entity's sortId are set to the same
        // value, so either one finds the row.
        int position = activity.detailMonitorAdapter.getPosition(argsEntity.sortId);
        // getChildAt indexes the ListView's current child views from the first visible position.
        final View childAt = activity.detailListContent.getChildAt(position - activity.detailListContent.getFirstVisiblePosition());
        // A null child means the row is not currently visible, so nothing is drawn.
        if (childAt == null) {
            return;
        }
        LineChart chart = (LineChart) childAt.findViewById(R.id.chart);
        activity.detailMonitorAdapter.drawMonitorTable(chart,entity.mapResultList.map,argsEntity,null);
    }
}
