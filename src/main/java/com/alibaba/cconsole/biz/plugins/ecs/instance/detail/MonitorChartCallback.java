/*
 * Receives one metric's data points, stores them on its MonitorEntity, and redraws that metric's
 * chart only if its row is on screen. Each instance is bound to one entity and its argument
 * entity, so answers to several requests each reach their own row.
 */
package com.alibaba.cconsole.biz.plugins.ecs.instance.detail;

import android.app.Activity;
import android.view.View;

import com.alibaba.cconsole.R;
import com.alibaba.cconsole.cache.bean.MonitorArgsEntity;
import com.alibaba.cconsole.cache.bean.MonitorEntity;
import com.alibaba.cconsole.cache.bean.Point;
import com.alibaba.cconsole.rpc.model.MapResultList;
import com.alibaba.wireless.cdk.utils.DateUtils;
import com.github.mikephil.charting.charts.LineChart;
import com.alibaba.cconsole.common.BaseCallback;

class MonitorChartCallback extends BaseCallback<MapResultList<Point>> {
    final EcsDetailActivity activity;
    /**
     * Stored before any view lookup, so the data is kept even when no chart is redrawn.
     */
    final MonitorEntity entity;
    final MonitorArgsEntity argsEntity;

    MonitorChartCallback(EcsDetailActivity activity, Activity ctx, MonitorEntity entity, MonitorArgsEntity argsEntity) {
        super(ctx);
        this.activity = activity;
        this.entity = entity;
        this.argsEntity = argsEntity;
    }

    public void applyMonitorData(MapResultList<Point> pointMapResultList) {
        entity.mapResultList = pointMapResultList;
        // Finds the row's adapter position from the metric's sortId.
        int position = activity.detailMonitorAdapter.getPosition(argsEntity.sortId);
        // getChildAt counts from the first visible row.
        View row = activity.detailListContent.getChildAt(position - activity.detailListContent.getFirstVisiblePosition());
        // Rows outside the visible window give no child, for example position 9 with 5 visible
        // from position 2. The points stay on the entity for later use.
        if (row == null) {
            return;
        }
        LineChart chart = (LineChart) row.findViewById(R.id.chart);
        // The date format is chosen from the activity's current start and stop times.
        activity.detailMonitorAdapter.drawMonitorTable(chart, entity.mapResultList.map,
                argsEntity, DateUtils.getDefaultSdf(activity.monitorStartTime, activity.monitorStopTime));
    }

    @Override public void onSuccess(MapResultList<Point> result) {
        applyMonitorData(result);
    }
}
