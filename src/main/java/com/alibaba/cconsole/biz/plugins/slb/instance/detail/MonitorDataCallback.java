/*
 * Receives the points for one metric, stores them in that metric's MonitorEntity, and redraws the
 * matching chart if its row is on screen. Each callback is bound to the single MonitorArgsEntity
 * and MonitorEntity pair the activity created for one request.
 */
package com.alibaba.cconsole.biz.plugins.slb.instance.detail;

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

/**
 * 监控数据请求回调，收到数据后绘制对应的图表
 */
class MonitorDataCallback extends BaseCallback<MapResultList<Point>> {

    final MonitorEntity entity;
    final MonitorArgsEntity args;

    final SlbDetailActivity activity;

    MonitorDataCallback(SlbDetailActivity activity, Activity ctx, MonitorEntity entity, MonitorArgsEntity args) {
        super(ctx);
        this.activity = activity;
        this.entity = entity;
        this.args = args;
    }

    @Override
    public void onSuccess(MapResultList<Point> result) {
        drawResult((MapResultList) result);
    }

    public void drawResult(MapResultList<Point> result) {
        // The result stays on the entity even when no chart is drawn below.
        entity.mapResultList = result;
        // The row is found by sortId, and the chart is then taken from the list's currently
        // laid-out child at that index less the first visible position.
        int index = activity.detailMonitorAdapter.getPosition(args.sortId);
        // With index 5 and first visible position 3, the child at 2 is used; an index outside the
        // laid-out range makes getChildAt return null.
        View child = activity.detailListContent.getChildAt(index - activity.detailListContent.getFirstVisiblePosition());
        // No chart is drawn while the row is scrolled out of view.
        if (child == null) {
            return;
        }
        LineChart chart = (LineChart) child.findViewById(R.id.chart);
        // The date format comes from the activity's range as it stands when the reply arrives.
        activity.detailMonitorAdapter.drawMonitorTable(chart, entity.mapResultList.map, args,
                DateUtils.getDefaultSdf(activity.monitorStartTime, activity.monitorStopTime));
    }
}
