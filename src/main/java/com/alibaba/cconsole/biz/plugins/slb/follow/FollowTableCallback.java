/*
 * Handles the chart-data reply for one followed metric. The data is stored on its MonitorEntity,
 * and the chart of that entity's row is redrawn if the row is currently on screen.
 */
package com.alibaba.cconsole.biz.plugins.slb.follow;

import android.app.Activity;
import android.view.View;

import com.alibaba.cconsole.R;
import com.alibaba.cconsole.cache.bean.MonitorArgsEntity;
import com.alibaba.cconsole.cache.bean.MonitorEntity;
import com.alibaba.cconsole.cache.bean.Point;
import com.alibaba.cconsole.common.BaseCallback;
import com.alibaba.cconsole.rpc.model.MapResultList;
import com.github.mikephil.charting.charts.LineChart;

class FollowTableCallback extends BaseCallback<MapResultList<Point>> {
    final SlbFollowFragment fragment;
    final MonitorEntity monitorEntity;
    final MonitorArgsEntity monitorArgsEntity;
    FollowTableCallback(SlbFollowFragment fragment, Activity activity,
                        MonitorEntity monitorEntity, MonitorArgsEntity monitorArgsEntity) {
        super(activity);
        this.fragment = fragment;
        this.monitorEntity = monitorEntity;
        this.monitorArgsEntity = monitorArgsEntity;
    }

    /**
     * rpc回调处理方法
     */
    @Override
    public void onSuccess(MapResultList<Point> result) {
        drawMonitorChart(result);
    }

    /**
     * Stores the data on the entity, then finds its row by sortId. getChildAt counts from the first
     * visible row, so that position is subtracted from idx.
     */
    public void drawMonitorChart(MapResultList<Point> result){
        // Storing the data first keeps it on the entity even when the row is off screen and the
        // method returns early below.
        monitorEntity.mapResultList = result;
        int idx = fragment.slbDetailMonitorAdapter.getPosition(monitorEntity.sortId);
        View row = fragment.mContentListView.getChildAt(idx - fragment.mContentListView.getFirstVisiblePosition());
        // A row outside the visible range gives null from getChildAt, so nothing is drawn. For
        // example, idx 9 while rows 0 to 5 are visible gives child 9, which does not exist.
        if (row == null) {
            return;
        }
        LineChart chart = (LineChart) row.findViewById(R.id.chart);
        fragment.slbDetailMonitorAdapter.drawMonitorTable(chart, monitorEntity.mapResultList.map, monitorArgsEntity, null);
    }

}
