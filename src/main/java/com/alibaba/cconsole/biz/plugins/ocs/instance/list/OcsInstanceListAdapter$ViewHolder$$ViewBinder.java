/*
 * Binds each field of OcsInstanceListAdapter.ViewHolder to its view by id, and unbind clears them
 * again. bind finds each required view under source and casts it to the field's type. The field
 * description is what ButterKnife reports when that view is missing.
 */
package com.alibaba.cconsole.biz.plugins.ocs.instance.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.cconsole.R;

public class OcsInstanceListAdapter$ViewHolder$$ViewBinder<T extends OcsInstanceListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.statusImage, "field 'statusImage'");
    target.statusImage = finder.castView(view, R.id.statusImage, "field 'statusImage'");
    view = finder.findRequiredView(source, R.id.status, "field 'status'");
    target.status = finder.castView(view, R.id.status, "field 'status'");
    view = finder.findRequiredView(source, R.id.bandwidth, "field 'bandwidth'");
    target.bandwidth = finder.castView(view, R.id.bandwidth, "field 'bandwidth'");
    view = finder.findRequiredView(source, R.id.capacity, "field 'capacity'");
    target.capacity = finder.castView(view, R.id.capacity, "field 'capacity'");
    // The createTime field is bound to the openingTime id, matching the holder's @Bind; the field
    // name and the id differ, so renaming either must keep this pairing.
    view = finder.findRequiredView(source, R.id.openingTime, "field 'createTime'");
    target.createTime = finder.castView(view, R.id.openingTime, "field 'createTime'");
    view = finder.findRequiredView(source, R.id.pluginItemContainer, "field 'pluginItemContainer'");
    target.pluginItemContainer = finder.castView(view, R.id.pluginItemContainer, "field 'pluginItemContainer'");
  }

  @Override public void unbind(T target) {
    // Nulls every bound field so the holder keeps no view references after unbinding.
    target.name = null;
    target.statusImage = null;
    target.status = null;
    target.bandwidth = null;
    target.capacity = null;
    target.createTime = null;
    target.pluginItemContainer = null;
  }
}
