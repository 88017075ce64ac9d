/*
 * Handles a page of instances from a load-more request. A non-empty page is merged into the
 * OssPluginDao cache and appended to the fragment's adapter; a null or empty page changes nothing.
 * Because it is an inner-class callback of AbstractListFragment, each instance is bound to the
 * fragment it was built with.
 */
package com.alibaba.cconsole.biz.plugins.oss.instance.list;

import android.app.Activity;

import com.alibaba.cconsole.cache.dao.OssPluginDao;
import com.alibaba.cconsole.rpc.model.plugins.oss.OssInstanceEntity;
import com.alibaba.cconsole.widget.AbstractListFragment;

import java.util.List;

class OssInstanceMoreCallback extends AbstractListFragment<OssInstanceListAdapter>.PageCallback<List<OssInstanceEntity>> {
    final OssInstanceListFragment fragment;

    OssInstanceMoreCallback(OssInstanceListFragment fragment, Activity activity) {
        // The qualified super call makes the given fragment the enclosing instance of this
        // inner-class subclass.
        fragment.super(activity);
        this.fragment = fragment;
    }

    @Override
    public void bindAdapterData(List<OssInstanceEntity> result) {
        appendResult(result);
    }

    public void appendResult(List<OssInstanceEntity> instanceList) {
        if (instanceList != null && instanceList.size() > 0) {
            OssPluginDao.mergeAll(instanceList);
            fragment.mOssInstanceListAdapter.setMoreList(instanceList);
        }
    }
}
