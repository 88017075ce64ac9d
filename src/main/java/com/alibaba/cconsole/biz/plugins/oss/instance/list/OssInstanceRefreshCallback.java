/*
 * Handles a full refresh. It clears the OssPluginDao cache, gives the new list to the adapter and,
 * when the list is non-empty, writes it back to the cache. With a null or empty result the cache
 * stays empty and the adapter receives that same list, so earlier rows leave both screen and
 * storage.
 */
package com.alibaba.cconsole.biz.plugins.oss.instance.list;

import android.app.Activity;

import com.alibaba.cconsole.cache.dao.OssPluginDao;
import com.alibaba.cconsole.rpc.model.plugins.oss.OssInstanceEntity;
import com.alibaba.cconsole.widget.AbstractListFragment;

import java.util.List;

class OssInstanceRefreshCallback extends AbstractListFragment<OssInstanceListAdapter>.LoadCallback<List<OssInstanceEntity>> {
    final OssInstanceListFragment fragment;

    OssInstanceRefreshCallback(OssInstanceListFragment fragment, Activity activity) {
        fragment.super(activity);
        this.fragment = fragment;
    }

    @Override
    public void bindAdapterData(List<OssInstanceEntity> result) {
        replaceAll(result);
    }

    public void replaceAll(List<OssInstanceEntity> tableList) {
        // Deleting comes first so nothing from an earlier refresh remains in the cache before the
        // merge.
        OssPluginDao.deleteAll();
        fragment.mOssInstanceListAdapter.setList(tableList);
        if (tableList!= null && tableList.size() > 0) {
            OssPluginDao.mergeAll(tableList);
        }
    }
}
