/*
 * Binds the seven row views of an instance item to the matching ViewHolder fields by resource id,
 * and clears them again on unbind. ViewHolder's constructor reaches this binder through
 * ButterKnife.bind.
 */
package com.alibaba.cconsole.biz.plugins.rds.instance.list;

import android.view.View;

import butterknife.ButterKnife;

import com.alibaba.cconsole.R;

public class RdsInstanceListAdapter$ViewHolder$$ViewBinder<T extends RdsInstanceListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when an id is absent from the inflated row, so every id used here must
   * exist in the item layout. castView then casts the found view to the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.statusImage, "field 'statusImage'");
    target.statusImage = finder.castView(view, R.id.statusImage, "field 'statusImage'");
    view = finder.findRequiredView(source, R.id.status, "field 'status'");
    target.status = finder.castView(view, R.id.status, "field 'status'");
    view = finder.findRequiredView(source, R.id.engine, "field 'engine'");
    target.engine = finder.castView(view, R.id.engine, "field 'engine'");
    view = finder.findRequiredView(source, R.id.payWay, "field 'payWay'");
    target.payWay = finder.castView(view, R.id.payWay, "field 'payWay'");
    // The openingTime view is stored in the field named createTime. Depending on pay type, the
    // adapter writes either expiry or creation text into it.
    view = finder.findRequiredView(source, R.id.openingTime, "field 'createTime'");
    target.createTime = finder.castView(view, R.id.openingTime, "field 'createTime'");
    view = finder.findRequiredView(source, R.id.pluginItemContainer, "field 'pluginItemContainer'");
    target.pluginItemContainer = finder.castView(view, R.id.pluginItemContainer, "field 'pluginItemContainer'");
  }

  /**
   * Nulls every bound field, so the holder no longer references the row's views after unbinding.
   */
  @Override public void unbind(T target) {
    target.name = null;
    target.statusImage = null;
    target.status = null;
    target.engine = null;
    target.payWay = null;
    target.createTime = null;
    target.pluginItemContainer = null;
  }
}
