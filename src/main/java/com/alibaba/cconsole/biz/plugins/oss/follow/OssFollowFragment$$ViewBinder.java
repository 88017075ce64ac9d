/*
 * Binds the fragment's ten floating-menu views from the inflated layout and releases them again.
 * ButterKnife.bind in onActivityCreated runs bind, and ButterKnife.unbind in onDestroyView runs
 * unbind. Each field here matches one @Bind field on the fragment, so a new button needs a field
 * there, a lookup pair in bind and a null in unbind.
 */
package com.alibaba.cconsole.biz.plugins.oss.follow;

import android.view.View;

import butterknife.ButterKnife;

import com.alibaba.cconsole.R;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

public class OssFollowFragment$$ViewBinder<T extends OssFollowFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.addMore, "field 'addMore'");
    target.addMore = (FloatingActionButton) finder.castView(view, R.id.addMore, "field 'addMore'");
    view = finder.findRequiredView(source, R.id.addTable, "field 'addTable'");
    target.addTable = (FloatingActionMenu) finder.castView(view, R.id.addTable, "field 'addTable'");
    view = finder.findRequiredView(source, R.id.InternetRX, "field 'InternetRX'");
    target.InternetRX = (FloatingActionButton) finder.castView(view, R.id.InternetRX, "field 'InternetRX'");
    view = finder.findRequiredView(source, R.id.InternetTX, "field 'InternetTX'");
    target.InternetTX = (FloatingActionButton) finder.castView(view, R.id.InternetTX, "field 'InternetTX'");
    view = finder.findRequiredView(source, R.id.IntranetRX, "field 'IntranetRX'");
    target.IntranetRX = (FloatingActionButton) finder.castView(view, R.id.IntranetRX, "field 'IntranetRX'");
    view = finder.findRequiredView(source, R.id.IntranetTX, "field 'IntranetTX'");
    target.IntranetTX = (FloatingActionButton) finder.castView(view, R.id.IntranetTX, "field 'IntranetTX'");
    view = finder.findRequiredView(source, R.id.GetRequest, "field 'GetRequest'");
    target.GetRequest = (FloatingActionButton) finder.castView(view, R.id.GetRequest, "field 'GetRequest'");
    view = finder.findRequiredView(source, R.id.InternalError, "field 'InternalError'");
    target.InternalError = (FloatingActionButton) finder.castView(view, R.id.InternalError, "field 'InternalError'");
    view = finder.findRequiredView(source, R.id.PutRequest, "field 'PutRequest'");
    target.PutRequest = (FloatingActionButton) finder.castView(view, R.id.PutRequest, "field 'PutRequest'");
    view = finder.findRequiredView(source, R.id.StorageUtilization, "field 'StorageUtilization'");
    target.StorageUtilization = (FloatingActionButton) finder.castView(view, R.id.StorageUtilization, "field 'StorageUtilization'");
  }

  @Override
  public void unbind(T target) {
    target.addMore = null;
    target.addTable = null;
    target.InternetRX = null;
    target.InternetTX = null;
    target.IntranetRX = null;
    target.IntranetTX = null;
    target.GetRequest = null;
    target.InternalError = null;
    target.PutRequest = null;
    target.StorageUtilization = null;
  }
}
