/*
 * Handles a refresh response for the CDN instance list: a non-empty result replaces the adapter's
 * list and the whole local cache. A null or empty result leaves both the shown list and the cache
 * as they were.
 */
package com.alibaba.cconsole.biz.plugins.cdn.instance.list;

import android.app.Activity;

import com.alibaba.cconsole.cache.dao.CdnPluginDao;
import com.alibaba.cconsole.rpc.model.plugins.cdn.CdnInstanceEntity;
import com.alibaba.cconsole.widget.AbstractListFragment;

import java.util.List;

class RefreshListCallback extends AbstractListFragment<CdnInstanceListAdapter>.LoadCallback<List<CdnInstanceEntity>> {
    final CdnInstanceListFragment fragment;

    RefreshListCallback(CdnInstanceListFragment fragment, Activity activity) {
        fragment.super(activity);
        this.fragment = fragment;
    }

    @Override
    public void bindAdapterData(List<CdnInstanceEntity> value) {
        refreshList(value);
    }

    public void refreshList(List<CdnInstanceEntity> result) {
        if (result != null && result.size() > 0) {
            fragment.mCdnInstanceListAdapter.setList(result);
            // Clearing before the merge drops cached instances that are absent from the new
            // result.
            CdnPluginDao.deleteAll();
            CdnPluginDao.mergeAll(result);
        }
    }
}
