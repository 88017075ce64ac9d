/*
 * Takes the explorer list loaded for ExplorerFragment and passes it to the fragment's save method
 * when the list has at least one entry.
 */
package com.alibaba.cconsole.biz.home.fragments;

import android.app.Activity;

import com.alibaba.cconsole.biz.home.adapter.ExplorerAdapter;
import com.alibaba.cconsole.rpc.model.ExplorerEntity;
import com.alibaba.cconsole.widget.AbstractListFragment;

import java.util.List;

class ExplorerListCallback extends AbstractListFragment<ExplorerAdapter>.LoadCallback<List<ExplorerEntity>> {

    final ExplorerFragment fragment;

    ExplorerListCallback(final ExplorerFragment fragment, final Activity activity) {
        // LoadCallback is an inner class of AbstractListFragment, so its constructor must run on
        // an enclosing fragment instance, and fragment.super supplies that instance.
        fragment.super(activity);
        this.fragment = fragment;
    }


    @Override
    public void bindAdapterData(List<ExplorerEntity> result) {
        saveExplorerList(result);
    }


    /**
     *  保存列表
     *
     * @param list
     */
    public void saveExplorerList(final List<ExplorerEntity> list){
        // Null and empty results are dropped, so a blank response never reaches save.
        if(list != null && list.size() > 0){
            fragment.save(list);

        }
    }
}
