/*
 * Receives one metric's time series for a followed item and draws it into that item's visible
 * chart row. The result is first stored on the shared MonitorEntity. The row is then looked up
 * through the adapter by sortId, and only a row that is currently on screen is redrawn.
 */
package com.alibaba.cconsole.biz.plugins.ocs.follow;

import android.app.Activity;
import android.view.View;

import com.alibaba.cconsole.R;
import com.alibaba.cconsole.cache.bean.MonitorArgsEntity;
import com.alibaba.cconsole.cache.bean.MonitorEntity;
import com.alibaba.cconsole.cache.bean.Point;
import com.alibaba.cconsole.common.BaseCallback;
import com.alibaba.cconsole.rpc.model.MapResultList;
import com.github.mikephil.charting.charts.LineChart;

class FollowMonitorCallback extends BaseCallback<MapResultList<Point>> {
    FollowMonitorCallback(OcsFollowFragment fragment, Activity activity, MonitorEntity entity,MonitorArgsEntity argsEntity){
        super(activity);
        this.fragment = fragment;
        this.entity = entity;
        this.argsEntity = argsEntity;
    }
    final OcsFollowFragment fragment;
    final MonitorEntity entity;
    final MonitorArgsEntity argsEntity;

    @Override
    public void onSuccess(MapResultList<Point> data) {
        drawChart(data);
    }

    public void drawChart(MapResultList<Point> mapResultList){
        // The data is stored before the visibility check, so the result is kept even when no row
        // is drawn now.
        entity.mapResultList = mapResultList;
        int position = fragment.ocsDetailMonitorAdapter.getPosition(entity.sortId);
        // getChildAt counts the ListView's current child views from the first visible position.
        View childAt = fragment.mContentListView.getChildAt(position - fragment.mContentListView.getFirstVisiblePosition());
        // A null child means the row is scrolled out of view or not laid out yet, so nothing is
        // drawn here.
        if (childAt == null) {
            return;
        }
        LineChart chart = (LineChart) childAt.findViewById(R.id.chart);
        // Draws from the stored map, passing the argument entity so the adapter knows which metric
        // it is.
        fragment.ocsDetailMonitorAdapter.drawMonitorTable(chart,entity.mapResultList.map, argsEntity,null);
    }
}
