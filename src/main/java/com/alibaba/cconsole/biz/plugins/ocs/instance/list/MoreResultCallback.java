/*
 * Receives the next page of instances for the current region and hands it to the fragment's
 * adapter through setMoreList; OcsInstanceListFragment uses it as the callback of
 * getMoreResultList.
 */
package com.alibaba.cconsole.biz.plugins.ocs.instance.list;

import android.app.Activity;

import com.alibaba.cconsole.rpc.model.plugins.ocs.OcsInstanceEntity;
import com.alibaba.cconsole.widget.AbstractListFragment;

import java.util.List;

class MoreResultCallback extends AbstractListFragment<OcsInstanceListAdapter>.PageCallback<List<OcsInstanceEntity>> {

    final OcsInstanceListFragment fragment;

    MoreResultCallback(OcsInstanceListFragment fragment, Activity activity) {
        // This qualified super call is required because PageCallback is an inner class of
        // AbstractListFragment and needs an enclosing fragment instance.
        fragment.super(activity);
        this.fragment = fragment;
    }

    @Override
    public void bindAdapterData(List<OcsInstanceEntity> data) {
        onMoreLoaded(data);
    }

    public void onMoreLoaded(List<OcsInstanceEntity> entities) {
        fragment.mOcsInstanceListAdapter.setMoreList(entities);
    }
}
