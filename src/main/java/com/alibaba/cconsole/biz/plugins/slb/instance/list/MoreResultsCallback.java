/*
 * Receives the next page of SLB instances when the list asks for more results and appends it
 * through the adapter's setMoreList. Unlike the two refresh callbacks, it writes nothing to the
 * cache.
 */
package com.alibaba.cconsole.biz.plugins.slb.instance.list;

import android.app.Activity;

import com.alibaba.cconsole.rpc.model.plugins.slb.SlbInstanceEntity;
import com.alibaba.cconsole.widget.AbstractListFragment;

import java.util.List;

class MoreResultsCallback extends AbstractListFragment<SlbInstanceListAdapter>.PageCallback<List<SlbInstanceEntity>> {

    final SlbInstanceListFragment fragment;
    MoreResultsCallback(SlbInstanceListFragment slbInstanceListFragment, Activity activity1) {
        slbInstanceListFragment.super(activity1);
        fragment = slbInstanceListFragment;
    }

    @Override
    public void bindAdapterData(List<SlbInstanceEntity> obj) {
        applyMoreResults(obj);
    }


    public void applyMoreResults(List<SlbInstanceEntity> list) {
        fragment.mSlbInstanceListAdapter.setMoreList(list);

    }
}
