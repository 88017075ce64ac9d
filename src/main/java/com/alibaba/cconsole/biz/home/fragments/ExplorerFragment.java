/*
 * Shows a list of explore entries. On activity creation it turns off pull-to-refresh and dividers,
 * counts a page visit, fills the adapter from locally stored entries, and then asks the server for
 * a fresh list through doRefreshCallback. New results go through save, which merges them into the
 * local store and reads the store back, so the list always shows stored data rather than the raw
 * response. Tapping an entry opens its target through Navigator. There is no paging.
 */
package com.alibaba.cconsole.biz.home.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.cconsole.R;
import com.alibaba.cconsole.biz.home.adapter.ExplorerAdapter;
import com.alibaba.cconsole.bridge.Navigator;
import com.alibaba.cconsole.cache.dao.ExplorerDao;
import com.alibaba.cconsole.component.d.CountReporter;
import com.alibaba.cconsole.rpc.RpcClient;
import com.alibaba.cconsole.rpc.model.ExplorerEntity;
import com.alibaba.cconsole.rpc.spi.RequestServices;
import com.alibaba.cconsole.widget.AbstractListFragment;
import com.alibaba.cconsole.widget.Header;

import java.util.List;

public class ExplorerFragment extends AbstractListFragment<ExplorerAdapter> {

    private static final String TAG = ExplorerFragment.class.getSimpleName();
    private ExplorerAdapter mExplorerAdapter;
    /**
     * Created in onActivityCreated and passed to every refresh call, so it is null before that
     * point.
     */
    private LoadCallback<List<ExplorerEntity>> doRefreshCallback;
    private Header mHeader;

    public ExplorerFragment() {
        this.setFragmentName(ExplorerFragment.class.getSimpleName());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mPullContentListView.setPullToRefreshEnabled(false);
        mContentListView.setDividerHeight(0);
        doRefreshCallback = new ExplorerListCallback(this, mActivity);
        CountReporter.count(this.getClass(), "PageExploreTab");
        // Cached entries are shown first so the list is filled before the remote refresh started
        // on the next line returns.
        getLocalList();
        doRefresh();
    }

    private void getLocalList() {
        // The string "true" is the visibility filter, so only entries stored as visible are
        // listed.
        List<ExplorerEntity> local = ExplorerDao.queryAllByUidAndVisible("true");
        // On a null or empty result the adapter keeps its current list and showCacheResult is
        // skipped.
        if (local != null && local.size() > 0) {
            mExplorerAdapter.setList(local);
            showCacheResult();
        }
    }

    /**
     * Merges a non-empty list into the store, then re-reads it through getLocalList so the screen
     * matches what was stored; null or empty input changes nothing.
     */
    final void save(List<ExplorerEntity> results) {
        if (results != null && results.size() > 0) {
            ExplorerDao.mergeAll(results);
            getLocalList();
        }
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_explorer;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    protected void getRefreshResultList() {
        RpcClient.call(RequestServices.getInternalRequest().getExplorerList(), doRefreshCallback);
    }

    @Override
    protected void getMoreResultList() {

    }

    @Override
    protected void listItemClickListener(AdapterView<?> parent, View view, int position) {
        ExplorerEntity entity = (ExplorerEntity) parent.getItemAtPosition(position);
        // The entry's URL, title and login flag are passed to Navigator, with two empty strings in
        // between.
        new Navigator(mActivity).openURL(entity.targetUrl, entity.targetTitle, "", "", entity.targetNeedLogin);
    }

    @Override
    protected ExplorerAdapter getAdapter() {
        // Created once and reused; getLocalList writes into this same instance.
        if (mExplorerAdapter == null) {
            mExplorerAdapter = new ExplorerAdapter(mActivity);
            mExplorerAdapter.setListView(mContentListView);
        }
        return mExplorerAdapter;
    }

    @Override
    protected void setTitle() {
        mHeader = (Header) mView.findViewById(R.id.common_header);
        mHeader.setTitle(getString(R.string.new_explorer));
    }


}
