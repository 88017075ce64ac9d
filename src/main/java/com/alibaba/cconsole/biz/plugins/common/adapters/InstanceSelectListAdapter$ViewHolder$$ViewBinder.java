/*
 * Generated view binding for one row of the instance picker list: bind stores the row's name text
 * and checkbox in the holder by id, and unbind clears them.
 */
package com.alibaba.cconsole.biz.plugins.common.adapters;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.cconsole.R;

// Generated code from Butter Knife. Do not modify!
public class InstanceSelectListAdapter$ViewHolder$$ViewBinder<T extends com.alibaba.cconsole.biz.plugins.common.adapters.InstanceSelectListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Both views are required, so a row layout that lacks either id makes binding fail.
    view = finder.findRequiredView(source, R.id.instanceName, "field 'instanceName'");
    target.instanceName = (TextView) finder.castView(view, R.id.instanceName, "field 'instanceName'");
    view = finder.findRequiredView(source, R.id.select, "field 'select'");
    target.select = (CheckBox) finder.castView(view, R.id.select, "field 'select'");
  }

  @Override public void unbind(T target) {
    target.instanceName = null;
    target.select = null;
  }
}
