package com.alibaba.cconsole.biz.plugins.cdn.follow;

import android.app.Activity;
import android.view.View;

import com.alibaba.cconsole.R;
import com.alibaba.cconsole.cache.bean.MonitorArgsEntity;
import com.alibaba.cconsole.cache.bean.MonitorEntity;
import com.alibaba.cconsole.cache.bean.Point;
import com.alibaba.cconsole.common.BaseCallback;
import com.alibaba.cconsole.rpc.model.MapResultList;
import com.github.mikephil.charting.charts.LineChart;

class FollowChartCallback extends BaseCallback<MapResultList<Point>> {

    private final CdnFollowFragment fragment;
    private final MonitorArgsEntity argsEntity;
    private final MonitorEntity entity;

    FollowChartCallback(CdnFollowFragment fragment, Activity activity, MonitorEntity entity, MonitorArgsEntity argsEntity) {
        super(activity);
        this.fragment = fragment;
        this.entity = entity;
        this.argsEntity = argsEntity;
    }

    @Override
    public void onSuccess(MapResultList<Point> object) {
        drawChart(object);
    }

    /**
     * Stores the result on the entity first, then finds the row by sortId. The adapter position, less
     * the first visible position, is the row's child index in the list view. Null is passed where the detail screen
     * passes a date format.
     */
    public void drawChart(MapResultList<Point> mapResultList) {
        entity.mapResultList = mapResultList;
        int position = fragment.slbDetailMonitorAdapter.getPosition(entity.sortId);

        View view = fragment.mContentListView.getChildAt(position - fragment.mContentListView.getFirstVisiblePosition());
        if (view == null) {
            return;
        }
        LineChart chart = (LineChart) view.findViewById(R.id.chart);

        fragment.slbDetailMonitorAdapter.drawMonitorTable(chart, entity.mapResultList.map, argsEntity, null);
    }
}
