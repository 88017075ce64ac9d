/*
 * Receives the monitor data for one detail metric and draws it. onSuccess stores the result on the
 * row's entity and finds the row's adapter position by sortId. If that row's view is on screen, it
 * draws the chart with a date format chosen from the activity's start and stop times.
 */
package com.alibaba.cconsole.biz.plugins.cdn.instance.detail;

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

class DetailChartCallback extends BaseCallback<MapResultList<Point>> {

    private final MonitorArgsEntity argsEntity;
    private final MonitorEntity entity;

    DetailChartCallback(CdnDetailActivity activity, Activity fromActivity, MonitorEntity entity, MonitorArgsEntity argsEntity) {
        super(fromActivity);
        this.activity=activity;
        this.entity = entity;
        this.argsEntity = argsEntity;
    }

    @Override
    public void onSuccess(MapResultList<Point> object) {
        drawChart(object);
    }

    public void drawChart(MapResultList<Point> mapResultList) {
        entity.mapResultList = mapResultList;

        int position = activity.detailMonitorAdapter.getPosition(argsEntity.sortId);

        // Child views exist only for visible rows, so subtracting the first visible position gives
        // the child index, e.g. position 5 with first visible 3 is child 2; an off-screen row
        // gives null and nothing is drawn here.
        View view = activity.detailListContent.getChildAt(position - activity.detailListContent.getFirstVisiblePosition());
        if (view == null) {
            return;
        }
        LineChart chart = (LineChart) view.findViewById(R.id.chart);

        activity.detailMonitorAdapter.drawMonitorTable(chart, entity.mapResultList.map, argsEntity, DateUtils.getDefaultSdf(activity.monitorStartTime, activity.monitorStopTime));
    }

    final CdnDetailActivity activity;
    }
