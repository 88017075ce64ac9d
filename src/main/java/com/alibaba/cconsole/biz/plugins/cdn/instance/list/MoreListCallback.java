/*
 * Handles a load-more response for the CDN instance list: a non-empty page is merged into the
 * local cache and appended to the fragment's adapter, while a null or empty page changes nothing.
 */
package com.alibaba.cconsole.biz.plugins.cdn.instance.list;

import android.app.Activity;

import com.alibaba.cconsole.cache.dao.CdnPluginDao;
import com.alibaba.cconsole.rpc.model.plugins.cdn.CdnInstanceEntity;
import com.alibaba.cconsole.widget.AbstractListFragment;

import java.util.List;

class MoreListCallback extends AbstractListFragment<CdnInstanceListAdapter>.PageCallback<List<CdnInstanceEntity>> {
    final CdnInstanceListFragment fragment;

    MoreListCallback(CdnInstanceListFragment fragment, Activity activity) {
        // The qualified super call is needed because PageCallback is an inner class of
        // AbstractListFragment and must have an enclosing fragment instance.
        fragment.super(activity);
        this.fragment = fragment;
    }

    @Override
    public void bindAdapterData(List<CdnInstanceEntity> value) {
        appendMoreList(value);
    }

    public void appendMoreList(List<CdnInstanceEntity> result) {
        if (result != null && result.size() > 0) {
            CdnPluginDao.mergeAll(result);
            fragment.mCdnInstanceListAdapter.setMoreList(result);
        }
    }
}
