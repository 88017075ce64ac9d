/*
 * Receives the chart points for one followed monitor item and draws them into that item's row if
 * the row is on screen. The result is stored on the MonitorEntity first, so the data is kept even
 * when the row is not visible and nothing is drawn.
 */
package com.alibaba.cconsole.biz.plugins.rds.follow;

import android.app.Activity;
import android.view.View;

import com.alibaba.cconsole.R;
import com.alibaba.cconsole.cache.bean.MonitorArgsEntity;
import com.alibaba.cconsole.cache.bean.MonitorEntity;
import com.alibaba.cconsole.cache.bean.Point;
import com.alibaba.cconsole.common.BaseCallback;
import com.alibaba.cconsole.rpc.model.MapResultList;
import com.github.mikephil.charting.charts.LineChart;

class MonitorDataCallback extends BaseCallback<MapResultList<Point>> {
    final RdsFollowFragment fragment;
    final MonitorEntity monitorEntity;
    final MonitorArgsEntity monitorArgs;
    
    MonitorDataCallback(RdsFollowFragment fragment, Activity activity, MonitorEntity entity, MonitorArgsEntity args) {
        super(activity);
        this.fragment = fragment;
        this.monitorEntity = entity;
        this.monitorArgs = args;
    }
    
    @Override
    public void onSuccess(MapResultList<Point> result) {
        onPointsLoaded(result);
    }
    
    public void onPointsLoaded(MapResultList<Point> listMapResultList) {
        monitorEntity.mapResultList = listMapResultList;
        // The adapter maps sortId back to a list position. That position is made relative to the
        // first visible row because getChildAt indexes only the child views currently shown; e.g.
        // position 7 with first visible 5 gives child 2.
        int position = fragment.rdsDetailMonitorAdapter.getPosition(monitorEntity.sortId);
        View view = fragment.mContentListView.getChildAt(position - fragment.mContentListView.getFirstVisiblePosition());
        // A null child means the row is not on screen, so no chart is drawn now.
        if (view == null) {
            return;
        }
        LineChart chart = (LineChart)view.findViewById(R.id.chart);
        fragment.rdsDetailMonitorAdapter.drawMonitorTable(chart, monitorEntity.mapResultList.map, monitorArgs,null);
    }
}
