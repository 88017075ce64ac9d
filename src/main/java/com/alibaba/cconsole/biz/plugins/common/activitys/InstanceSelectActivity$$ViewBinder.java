/*
 * Generated view binding for the instance picker: bind looks up the header and the confirm button
 * by id and stores them in the activity's fields, and unbind clears both references.
 */
package com.alibaba.cconsole.biz.plugins.common.activitys;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.alibaba.cconsole.R;
import com.alibaba.cconsole.widget.Header;

// Generated code from Butter Knife. Do not modify!
public class InstanceSelectActivity$$ViewBinder<T extends com.alibaba.cconsole.biz.plugins.common.activitys.InstanceSelectActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, so the picker's layout must contain both
    // views.
    view = finder.findRequiredView(source, R.id.common_header, "field 'commonHeader'");
    target.commonHeader = (Header) finder.castView(view, R.id.common_header, "field 'commonHeader'");
    view = finder.findRequiredView(source, R.id.confirm, "field 'confirm'");
    target.confirm = (Button) finder.castView(view, R.id.confirm, "field 'confirm'");
  }

  @Override public void unbind(T target) {
    target.commonHeader = null;
    target.confirm = null;
  }
}
