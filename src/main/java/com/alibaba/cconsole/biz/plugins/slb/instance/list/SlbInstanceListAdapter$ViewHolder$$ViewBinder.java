/*
 * Fills and clears the view fields of SlbInstanceListAdapter.ViewHolder to match its @Bind
 * annotations. bind looks up each view by id inside the row and casts it to the field's type, and
 * unbind sets every one of those fields back to null.
 */
package com.alibaba.cconsole.biz.plugins.slb.instance.list;

import android.view.View;

import butterknife.ButterKnife;

import com.alibaba.cconsole.R;

public class SlbInstanceListAdapter$ViewHolder$$ViewBinder<T extends SlbInstanceListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given field description when the id is absent, so each id
    // here must exist in the row layout the adapter inflates.
    view = (View) finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = (View) finder.findRequiredView(source, R.id.statusImage, "field 'statusImage'");
    target.statusImage = finder.castView(view, R.id.statusImage, "field 'statusImage'");
    view = (View) finder.findRequiredView(source, R.id.status, "field 'status'");
    target.status = finder.castView(view, R.id.status, "field 'status'");
    // The netType field is bound to the cdnType id, the same pairing as its @Bind annotation in
    // ViewHolder.
    view = (View) finder.findRequiredView(source, R.id.cdnType, "field 'netType'");
    target.netType = finder.castView(view, R.id.cdnType, "field 'netType'");
    view = (View) finder.findRequiredView(source, R.id.openingTime, "field 'createTime'");
    target.createTime = finder.castView(view, R.id.openingTime, "field 'createTime'");
    view = (View) finder.findRequiredView(source, R.id.pluginItemContainer, "field 'pluginItemContainer'");
    target.pluginItemContainer = finder.castView(view, R.id.pluginItemContainer, "field 'pluginItemContainer'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the references drops the holder's links to the row views while the holder object
    // itself remains.
    target.name = null;
    target.statusImage = null;
    target.status = null;
    target.netType = null;
    target.createTime = null;
    target.pluginItemContainer = null;
  }
}
