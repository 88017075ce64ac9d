/*
 * Connects the CDN follow fragment's bound fields to views in its layout through ButterKnife. bind
 * looks up each of the twelve required views by id in the source and casts it to the field's type,
 * so a missing id fails at bind time with the field name in the message. unbind sets all twelve
 * fields back to null. The fragment calls unbind from onDestroyView, so any code that runs after
 * that and reads these fields sees null.
 */
package com.alibaba.cconsole.biz.plugins.cdn.follow;

import android.view.View;

import butterknife.ButterKnife;

import com.alibaba.cconsole.R;

public class CdnFollowFragment$$ViewBinder<T extends CdnFollowFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * The source is the object searched for views; the fragment passes its root view.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; findRequiredView throws instead of returning null, so
    // castView always receives a view.
    View view;
    view = finder.findRequiredView(source, R.id.addTable, "field 'addTable'");
    target.addTable = finder.castView(view, R.id.addTable, "field 'addTable'");
    view = finder.findRequiredView(source, R.id.addMore, "field 'addMore'");
    target.addMore = finder.castView(view, R.id.addMore, "field 'addMore'");
    view = finder.findRequiredView(source, R.id.code2xx, "field 'code2xx'");
    target.code2xx = finder.castView(view, R.id.code2xx, "field 'code2xx'");
    view = finder.findRequiredView(source, R.id.code3xx, "field 'code3xx'");
    target.code3xx = finder.castView(view, R.id.code3xx, "field 'code3xx'");
    view = finder.findRequiredView(source, R.id.code4xx, "field 'code4xx'");
    target.code4xx = finder.castView(view, R.id.code4xx, "field 'code4xx'");
    view = finder.findRequiredView(source, R.id.code5xx, "field 'code5xx'");
    target.code5xx = finder.castView(view, R.id.code5xx, "field 'code5xx'");
    view = finder.findRequiredView(source, R.id.codeOther, "field 'codeOther'");
    target.codeOther = finder.castView(view, R.id.codeOther, "field 'codeOther'");
    view = finder.findRequiredView(source, R.id.QPS, "field 'QPS'");
    target.QPS = finder.castView(view, R.id.QPS, "field 'QPS'");
    view = finder.findRequiredView(source, R.id.BPS, "field 'BPS'");
    target.BPS = finder.castView(view, R.id.BPS, "field 'BPS'");
    view = finder.findRequiredView(source, R.id.hitRate, "field 'hitRate'");
    target.hitRate = finder.castView(view, R.id.hitRate, "field 'hitRate'");
    view = finder.findRequiredView(source, R.id.srcBps, "field 'srcBps'");
    target.srcBps = finder.castView(view, R.id.srcBps, "field 'srcBps'");
    view = finder.findRequiredView(source, R.id.main_content, "field 'mainContent'");
    target.mainContent = finder.castView(view, R.id.main_content, "field 'mainContent'");
  }

  /**
   * Every field assigned in bind is cleared here, and the order of clearing has no effect.
   */
  @Override public void unbind(T target) {
    target.addTable = null;
    target.addMore = null;
    target.code2xx = null;
    target.code3xx = null;
    target.code4xx = null;
    target.code5xx = null;
    target.codeOther = null;
    target.QPS = null;
    target.BPS = null;
    target.hitRate = null;
    target.srcBps = null;
    target.mainContent = null;
  }
}
