/*
 * Binds the detail screen's views to the activity's fields by resource id, and releases them
 * again. bind looks up each id in source with findRequiredView, then castView casts the view to
 * the field's type, with the quoted field name passed along for the finder's messages. unbind sets
 * the same fourteen fields to null, so the activity keeps no reference to the views afterwards.
 */
package com.alibaba.cconsole.biz.plugins.ecs.instance.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.cconsole.R;
import com.github.clans.fab.FloatingActionButton;

/**
 * T is bounded by EcsDetailActivity and the fields are written directly, so the bound fields there
 * must stay non-private and in this package.
 */
public class EcsDetailActivity$$ViewBinder<T extends EcsDetailActivity>
    implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    // A single local is reused for every lookup; each value is consumed by castView before the
    // next lookup replaces it.
    View view;
    view = (View) finder.findRequiredView(source, R.id.backClickArea, "field 'backClickArea'");
    target.backClickArea =
        (RelativeLayout) finder.castView(view, R.id.backClickArea, "field 'backClickArea'");
    view = (View) finder.findRequiredView(source, R.id.start, "field 'start'");
    target.start = (ImageView) finder.castView(view, R.id.start, "field 'start'");
    view = (View) finder.findRequiredView(source, R.id.stop, "field 'stop'");
    target.stop = (ImageView) finder.castView(view, R.id.stop, "field 'stop'");
    view = (View) finder.findRequiredView(source, R.id.refresh, "field 'refresh'");
    target.refresh = (ImageView) finder.castView(view, R.id.refresh, "field 'refresh'");
    view = (View) finder.findRequiredView(source, R.id.timepicker, "field 'timepicker'");
    target.timepicker = (ImageView) finder.castView(view, R.id.timepicker, "field 'timepicker'");
    view = (View) finder.findRequiredView(source, R.id.detailListContent, "field 'detailListContent'");
    target.detailListContent =
        (ListView) finder.castView(view, R.id.detailListContent, "field 'detailListContent'");
    view = (View) finder.findRequiredView(source, R.id.header, "field 'header'");
    target.header = (RelativeLayout) finder.castView(view, R.id.header, "field 'header'");
    view = (View) finder.findRequiredView(source, R.id.quick_back, "field 'quickBack'");
    target.quickBack = (FloatingActionButton) finder.castView(view, R.id.quick_back, "field 'quickBack'");
    view = (View) finder.findRequiredView(source, R.id.footer, "field 'footer'");
    target.footer = (RelativeLayout) finder.castView(view, R.id.footer, "field 'footer'");
    view = (View) finder.findRequiredView(source, R.id.dateCursor, "field 'dateCursor'");
    target.dateCursor = (TextView) finder.castView(view, R.id.dateCursor, "field 'dateCursor'");
    // The id is spelled Balancer with a capital letter while the field is balancer; the quoted
    // name follows the field, not the id.
    view = (View) finder.findRequiredView(source, R.id.Balancer, "field 'balancer'");
    target.balancer = (TextView) finder.castView(view, R.id.Balancer, "field 'balancer'");
    view = (View) finder.findRequiredView(source, R.id.instanceDetail, "field 'instanceDetail'");
    target.instanceDetail = (TextView) finder.castView(view, R.id.instanceDetail, "field 'instanceDetail'");
    view = (View) finder.findRequiredView(source, R.id.alertRule, "field 'alertRule'");
    target.alertRule = (TextView) finder.castView(view, R.id.alertRule, "field 'alertRule'");
    // The instanceName id fills the instanceNameTitle view field, which is separate from the
    // activity's instanceName String.
    view = (View) finder.findRequiredView(source, R.id.instanceName, "field 'instanceNameTitle'");
    target.instanceNameTitle = (TextView) finder.castView(view, R.id.instanceName, "field 'instanceNameTitle'");
  }

  /**
   * After this runs, every bound field is null, so code that touches these views must run between
   * bind and unbind.
   */
  @Override
  public void unbind(T target) {
    target.backClickArea = null;
    target.start = null;
    target.stop = null;
    target.refresh = null;
    target.timepicker = null;
    target.detailListContent = null;
    target.header = null;
    target.quickBack = null;
    target.footer = null;
    target.dateCursor = null;
    target.balancer = null;
    target.instanceDetail = null;
    target.alertRule = null;
    target.instanceNameTitle = null;
  }
}
