/*
 * Binds the fragment's floating menu and its eight action buttons to their views by resource id.
 * Unbind clears the same fields again.
 */
package com.alibaba.cconsole.biz.plugins.slb.follow;

import android.view.View;

import butterknife.ButterKnife;

import com.alibaba.cconsole.R;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

/**
 * The type parameter lets the binder also serve subclasses of SlbFollowFragment, since every field
 * is set through the target.
 */
public class SlbFollowFragment$$ViewBinder<T extends SlbFollowFragment> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView makes binding fail when the layout lacks one of these ids, so a field is
    // never left null. castView then casts to the field's type, and the description string names
    // the field in any error.
    target.addTable = (FloatingActionMenu) finder.castView((View) finder.findRequiredView(source, R.id.addTable, "field 'addTable'"), R.id.addTable, "field 'addTable'");
    target.addMore = (FloatingActionButton) finder.castView((View) finder.findRequiredView(source, R.id.addMore, "field 'addMore'"), R.id.addMore, "field 'addMore'");
    target.PacketRX = (FloatingActionButton) finder.castView((View) finder.findRequiredView(source, R.id.PacketRX, "field 'PacketRX'"), R.id.PacketRX, "field 'PacketRX'");
    target.PacketTX = (FloatingActionButton) finder.castView((View) finder.findRequiredView(source, R.id.PacketTX, "field 'PacketTX'"), R.id.PacketTX, "field 'PacketTX'");
    target.TrafficRX = (FloatingActionButton) finder.castView((View) finder.findRequiredView(source, R.id.TrafficRX, "field 'TrafficRX'"), R.id.TrafficRX, "field 'TrafficRX'");
    target.TrafficTX = (FloatingActionButton) finder.castView((View) finder.findRequiredView(source, R.id.TrafficTX, "field 'TrafficTX'"), R.id.TrafficTX, "field 'TrafficTX'");
    target.NewConnection = (FloatingActionButton) finder.castView((View) finder.findRequiredView(source, R.id.NewConnection, "field 'NewConnection'"), R.id.NewConnection, "field 'NewConnection'");
    target.ActiveConnection = (FloatingActionButton) finder.castView((View) finder.findRequiredView(source, R.id.ActiveConnection, "field 'ActiveConnection'"), R.id.ActiveConnection, "field 'ActiveConnection'");
    target.InactiveConnection = (FloatingActionButton) finder.castView((View) finder.findRequiredView(source, R.id.InactiveConnection, "field 'InactiveConnection'"), R.id.InactiveConnection, "field 'InactiveConnection'");
  }

  /**
   * After SlbFollowFragment.onDestroyView calls ButterKnife.unbind, these fields are null. Any
   * later use of them, such as the delayed ShowAddTableMenuRunnable, hits null and has to cope
   * with it.
   */
  @Override public void unbind(T target) {
    target.addTable = null;
    target.addMore = null;
    target.PacketRX = null;
    target.PacketTX = null;
    target.TrafficRX = null;
    target.TrafficTX = null;
    target.NewConnection = null;
    target.ActiveConnection = null;
    target.InactiveConnection = null;
  }
}
