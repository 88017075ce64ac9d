package com.alibaba.cconsole.biz.plugins.oss.follow;

import android.app.Activity;
import android.view.View;

import com.alibaba.cconsole.R;
import com.alibaba.cconsole.cache.bean.MonitorArgsEntity;
import com.alibaba.cconsole.cache.bean.MonitorEntity;
import com.alibaba.cconsole.cache.bean.Point;
import com.alibaba.cconsole.common.BaseCallback;
import com.alibaba.cconsole.rpc.model.MapResultList;
import com.github.mikephil.charting.charts.LineChart;

/**
 * Fills one row's chart once its data arrives.
 */
class MonitorDataCallback extends BaseCallback<MapResultList<Point>> {
    final OssFollowFragment fragment;
    final MonitorEntity entity;
    final MonitorArgsEntity argsEntity;

    MonitorDataCallback(OssFollowFragment fragment, Activity activity, MonitorEntity entity, MonitorArgsEntity argsEntity) {
        super(activity);
        this.fragment = fragment;
        this.entity = entity;
        this.argsEntity = argsEntity;
    }

    @Override
    public void onSuccess(MapResultList<Point> object) {
        handleMonitorData(object);
    }

    public void handleMonitorData(MapResultList<Point> result) {
        // The data is kept on the entity as well as drawn into the chart when its row is on screen.
        entity.mapResultList = result;
        // The adapter position found by sortId, less the first visible position, is the row's child
        // index in the list view.
        int index = fragment.ossDetailMonitorAdapter.getPosition(entity.sortId);
        View child = fragment.mContentListView.getChildAt(index - fragment.mContentListView.getFirstVisiblePosition());
        if (child == null) {
            return;
        }
        LineChart lineChart = (LineChart) child.findViewById(R.id.chart);
        fragment.ossDetailMonitorAdapter.drawMonitorTable(lineChart, entity.mapResultList.map, argsEntity,null);
    }
}
