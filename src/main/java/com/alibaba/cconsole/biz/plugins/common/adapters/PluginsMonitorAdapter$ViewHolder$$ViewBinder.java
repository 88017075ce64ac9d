/*
 * Generated view binding for one monitor chart row: bind stores the title text view and the line
 * chart, found by id, in the holder, and unbind clears both.
 */
package com.alibaba.cconsole.biz.plugins.common.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.cconsole.R;
import com.github.mikephil.charting.charts.LineChart;

// Generated code from Butter Knife. Do not modify!
public class PluginsMonitorAdapter$ViewHolder$$ViewBinder<T extends com.alibaba.cconsole.biz.plugins.common.adapters.PluginsMonitorAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView makes binding fail when the row layout lacks the id, before any cast is
    // tried.
    view = finder.findRequiredView(source, R.id.chartName, "field 'chartName'");
    target.chartName = (TextView) finder.castView(view, R.id.chartName, "field 'chartName'");
    view = finder.findRequiredView(source, R.id.chart, "field 'chart'");
    target.chart = (LineChart) finder.castView(view, R.id.chart, "field 'chart'");
  }

  @Override public void unbind(T target) {
    target.chartName = null;
    target.chart = null;
  }
}
