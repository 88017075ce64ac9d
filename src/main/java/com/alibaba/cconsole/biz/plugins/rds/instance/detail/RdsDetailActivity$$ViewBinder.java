/*
 * Binds RdsDetailActivity's nine view fields to their layout views and clears them again. bind
 * looks up each id in the given source with findRequiredView, which fails when the view is absent,
 * then casts it to the field's type; the quoted text names the field in that error. unbind sets
 * every one of those fields to null, so the activity keeps no references to those views.
 */
package com.alibaba.cconsole.biz.plugins.rds.instance.detail;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.alibaba.cconsole.R;

public class RdsDetailActivity$$ViewBinder<T extends RdsDetailActivity> implements ViewBinder<T> {
  /**
   * Lookups run one field at a time, so a missing view stops binding at that field and the later
   * fields stay unset.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.backClickArea, "field 'backClickArea'");
    target.backClickArea = finder.castView(view, R.id.backClickArea, "field 'backClickArea'");
    view = finder.findRequiredView(source, R.id.timepicker, "field 'timepicker'");
    target.timepicker = finder.castView(view, R.id.timepicker, "field 'timepicker'");
    view = finder.findRequiredView(source, R.id.detailListContent, "field 'detailListContent'");
    target.detailListContent = finder.castView(view, R.id.detailListContent, "field 'detailListContent'");
    view = finder.findRequiredView(source, R.id.header, "field 'header'");
    target.header = finder.castView(view, R.id.header, "field 'header'");
    // The id quick_back binds to the field quickBack.
    view = finder.findRequiredView(source, R.id.quick_back, "field 'quickBack'");
    target.quickBack = finder.castView(view, R.id.quick_back, "field 'quickBack'");
    view = finder.findRequiredView(source, R.id.dateCursor, "field 'dateCursor'");
    target.dateCursor = finder.castView(view, R.id.dateCursor, "field 'dateCursor'");
    view = finder.findRequiredView(source, R.id.footer, "field 'footer'");
    target.footer = finder.castView(view, R.id.footer, "field 'footer'");
    view = finder.findRequiredView(source, R.id.alertRule, "field 'alertRule'");
    target.alertRule = finder.castView(view, R.id.alertRule, "field 'alertRule'");
    // The id instanceName binds to the field instanceNameTitle, not to a field of the same name.
    view = finder.findRequiredView(source, R.id.instanceName, "field 'instanceNameTitle'");
    target.instanceNameTitle = finder.castView(view, R.id.instanceName, "field 'instanceNameTitle'");
  }

  /**
   * Needs no source; it only resets the fields that bind set.
   */
  @Override public void unbind(T target) {
    target.backClickArea = null;
    target.timepicker = null;
    target.detailListContent = null;
    target.header = null;
    target.quickBack = null;
    target.dateCursor = null;
    target.footer = null;
    target.alertRule = null;
    target.instanceNameTitle = null;
  }
}
