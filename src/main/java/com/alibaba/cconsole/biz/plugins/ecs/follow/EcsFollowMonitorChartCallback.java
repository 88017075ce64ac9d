/*
 * Receives chart data for one followed monitor and draws it into that monitor's row while the row
 * is on screen. The data is stored on the MonitorEntity first, and then the row is found through
 * the adapter position for the entity's sortId.
 */
package com.alibaba.cconsole.biz.plugins.ecs.follow;

import android.app.Activity;
import android.view.View;

import com.alibaba.cconsole.R;
import com.alibaba.cconsole.cache.bean.MonitorArgsEntity;
import com.alibaba.cconsole.cache.bean.MonitorEntity;
import com.alibaba.cconsole.cache.bean.Point;
import com.alibaba.cconsole.common.BaseCallback;
import com.alibaba.cconsole.rpc.model.MapResultList;
import com.github.mikephil.charting.charts.LineChart;

class EcsFollowMonitorChartCallback extends BaseCallback<MapResultList<Point>> {
    final MonitorEntity entity;
    final EcsFollowFragment fragment;
    final MonitorArgsEntity argsEntity;

    EcsFollowMonitorChartCallback(EcsFollowFragment fragment, Activity activity, MonitorEntity entity, MonitorArgsEntity argsEntity) {
        super(activity);
        this.fragment = fragment;
        this.entity = entity;
        this.argsEntity = argsEntity;
    }

    @Override
    public void onSuccess(MapResultList<Point> obj) {
        drawChart(obj);
    }

    public void drawChart(MapResultList<Point> dailyData) {
        entity.mapResultList = dailyData;
        int pos = fragment.ecsDetailMonitorAdapter.getPosition(entity.sortId);
        // getChildAt counts only visible rows, so the first visible position is subtracted. For
        // example, position 5 with row 3 first visible gives child 2.
        View row = fragment.mContentListView.getChildAt(pos - fragment.mContentListView.getFirstVisiblePosition());
        // A row that is not on screen has no child view, so the method returns here with the data
        // saved on the entity but not drawn.
        if (row == null) {
            return;
        }
        LineChart mChart = (LineChart) row.findViewById(R.id.chart);
        fragment.ecsDetailMonitorAdapter.drawMonitorTable(mChart, entity.mapResultList.map, argsEntity, null);

    }
}
