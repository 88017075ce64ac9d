/*
 * Binds the views of RdsFollowFragment for ButterKnife. bind looks up each of six required views
 * by id in the source, casts it to the field's type and assigns it to the target. findRequiredView
 * and castView put the quoted field name into their error if a view is absent or has the wrong
 * type. unbind sets the same six fields back to null.
 */
package com.alibaba.cconsole.biz.plugins.rds.follow;

import android.view.View;

import butterknife.ButterKnife;

import com.alibaba.cconsole.R;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

public class RdsFollowFragment$$ViewBinder<T extends RdsFollowFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.DiskUsage, "field 'DiskUsage'");
        target.DiskUsage = (FloatingActionButton) finder.castView(view, R.id.DiskUsage, "field 'DiskUsage'");
        view = finder.findRequiredView(source, R.id.CpuUsage, "field 'CpuUsage'");
        target.CpuUsage = (FloatingActionButton) finder.castView(view, R.id.CpuUsage, "field 'CpuUsage'");
        view = finder.findRequiredView(source, R.id.MemoryUsage, "field 'MemoryUsage'");
        target.MemoryUsage = (FloatingActionButton) finder.castView(view, R.id.MemoryUsage, "field 'MemoryUsage'");
        view = finder.findRequiredView(source, R.id.ConnectionUsage, "field 'ConnectionUsage'");
        target.ConnectionUsage = (FloatingActionButton) finder.castView(view, R.id.ConnectionUsage, "field 'ConnectionUsage'");
        view = finder.findRequiredView(source, R.id.IOPSUsage, "field 'IOPSUsage'");
        target.IOPSUsage = (FloatingActionButton) finder.castView(view, R.id.IOPSUsage, "field 'IOPSUsage'");
        view = finder.findRequiredView(source, R.id.addTable, "field 'addTable'");
        target.addTable = (FloatingActionMenu) finder.castView(view, R.id.addTable, "field 'addTable'");
      }

    /**
     * Reached through ButterKnife.unbind in onDestroyView, so the fragment's fields stop referring
     * to the destroyed view hierarchy.
     */
    @Override public void unbind(T target) {
      target.DiskUsage = null;
      target.CpuUsage = null;
      target.MemoryUsage = null;
      target.ConnectionUsage = null;
      target.IOPSUsage = null;
      target.addTable = null;
      }
  }
