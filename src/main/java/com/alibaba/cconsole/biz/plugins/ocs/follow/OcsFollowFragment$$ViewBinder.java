/*
 * Binds the nine floating-action views of OcsFollowFragment's layout to its fields, and clears
 * them again. bind looks up each id in source as a required view and casts it to the field's type.
 * The field name is passed in so that a missing view can be reported by name. unbind sets every
 * bound field back to null, so after ButterKnife.unbind in onDestroyView the fragment holds none
 * of these views.
 */
package com.alibaba.cconsole.biz.plugins.ocs.follow;

import android.view.View;

import butterknife.ButterKnife;

import com.alibaba.cconsole.R;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

public class OcsFollowFragment$$ViewBinder<T extends com.alibaba.cconsole.biz.plugins.ocs.follow.OcsFollowFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.addTable, "field 'addTable'");
    target.addTable = finder.castView(view, R.id.addTable, "field 'addTable'");
    view = finder.findRequiredView(source, R.id.addMore, "field 'addMore'");
    target.addMore = finder.castView(view, R.id.addMore, "field 'addMore'");
    view = finder.findRequiredView(source, R.id.ItemCount, "field 'ItemCount'");
    target.ItemCount = finder.castView(view, R.id.ItemCount, "field 'ItemCount'");
    view = finder.findRequiredView(source, R.id.IntranetIn, "field 'IntranetIn'");
    target.IntranetIn = finder.castView(view, R.id.IntranetIn, "field 'IntranetIn'");
    view = finder.findRequiredView(source, R.id.IntranetOut, "field 'IntranetOut'");
    target.IntranetOut = finder.castView(view, R.id.IntranetOut, "field 'IntranetOut'");
    view = finder.findRequiredView(source, R.id.UsedMemCache, "field 'UsedMemCache'");
    target.UsedMemCache = finder.castView(view, R.id.UsedMemCache, "field 'UsedMemCache'");
    // The layout id is hitRate, while the field it fills is HitRate.
    view = finder.findRequiredView(source, R.id.hitRate, "field 'HitRate'");
    target.HitRate = finder.castView(view, R.id.hitRate, "field 'HitRate'");
    view = finder.findRequiredView(source, R.id.UsedQps, "field 'UsedQps'");
    target.UsedQps = finder.castView(view, R.id.UsedQps, "field 'UsedQps'");
    view = finder.findRequiredView(source, R.id.Evict, "field 'Evict'");
    target.Evict = finder.castView(view, R.id.Evict, "field 'Evict'");
  }

  /**
   * After this runs, any later use of these fields meets null. MenuRevealRunnable's catch covers a
   * run that happens after this point.
   */
  @Override public void unbind(T target) {
    target.addTable = null;
    target.addMore = null;
    target.ItemCount = null;
    target.IntranetIn = null;
    target.IntranetOut = null;
    target.UsedMemCache = null;
    target.HitRate = null;
    target.UsedQps = null;
    target.Evict = null;
  }
}
