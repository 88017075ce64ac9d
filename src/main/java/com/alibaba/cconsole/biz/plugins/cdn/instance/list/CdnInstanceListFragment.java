/*
 * Shows the CDN instances of one plugin as a paged list. On activity creation it reads the plugin
 * id from the intent, sets up the refresh and paging callbacks, fills the adapter from the local
 * cache and then starts a refresh. Refresh and load-more send the same request; the callbacks
 * decide whether the result replaces or extends the list and the cache. Tapping a row opens the
 * detail screen for that domain.
 */
package com.alibaba.cconsole.biz.plugins.cdn.instance.list;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.alibaba.cconsole.R;
import com.alibaba.cconsole.biz.plugins.cdn.instance.detail.CdnDetailActivity;
import com.alibaba.cconsole.cache.dao.CdnPluginDao;
import com.alibaba.cconsole.component.d.CountReporter;
import com.alibaba.cconsole.rpc.RpcClient;
import com.alibaba.cconsole.rpc.model.plugins.cdn.CdnInstanceEntity;
import com.alibaba.cconsole.rpc.spi.RequestServices;
import com.alibaba.cconsole.widget.AbstractListFragment;

import java.util.List;

public class CdnInstanceListFragment extends AbstractListFragment<CdnInstanceListAdapter> {
    /**
     * Created lazily by getAdapter and read directly by both callbacks.
     */
    CdnInstanceListAdapter mCdnInstanceListAdapter;
    private AbstractListFragment<CdnInstanceListAdapter>.PageCallback<List<CdnInstanceEntity>> doGetMoreCallback;
    private AbstractListFragment<CdnInstanceListAdapter>.LoadCallback<List<CdnInstanceEntity>> doSlbRefreshCallback;
    private LinearLayout regionSwitcher;
    private String currentPluginId;

    public CdnInstanceListFragment() {
        setFragmentName(CdnInstanceListFragment.class.getSimpleName());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        // Cached rows are shown first and stay visible until a refresh result replaces them.
        loadDataFromCache();
        doRefresh();
    }

    private void loadDataFromCache() {
        mCdnInstanceListAdapter.setList(CdnPluginDao.queryAll());
        showCacheResult();
    }

    private void initViews() {
        // The pluginId from the launching intent selects whose instances are requested and is
        // passed on to the detail screen.
        currentPluginId = mActivity.getIntent().getStringExtra("pluginId");
        regionSwitcher = (LinearLayout) mActivity.findViewById(R.id.regionSwitcher);
        regionSwitcher.setVisibility(View.GONE);
        doGetMoreCallback = new MoreListCallback(this, mActivity);
        doSlbRefreshCallback = new RefreshListCallback(this, mActivity);
        setNoResultText(mActivity.getString(R.string.ecs_no_result));
        setNoResultDescText(mActivity.getString(R.string.ecs_no_result_desc));
        isShowButton1(true, mActivity.getString(R.string.ecs_instance_info),new BlankAreaClickListener(this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_plugin_list;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    protected void getRefreshResultList() {
        // Refresh asks for the page after mPage's current one; the result goes to
        // RefreshListCallback, which replaces the list.
        RpcClient.call(RequestServices.getPluginRequest().more(currentPluginId, regionId,mPage.getCurrentPage()+1L, (long) pageSize),doSlbRefreshCallback);
    }

    @Override
    protected void getMoreResultList() {
        // Same request as a refresh, but the result goes to MoreListCallback, which appends it.
        RpcClient.call(RequestServices.getPluginRequest().more(currentPluginId, regionId,mPage.getCurrentPage()+1L, (long) pageSize), doGetMoreCallback);
    }

    @Override
    protected void listItemClickListener(AdapterView<?> parent, View view, int position) {
        CdnInstanceEntity entity = (CdnInstanceEntity) parent.getItemAtPosition(position);
        CdnDetailActivity.startActivity(getActivity(), currentPluginId, entity.domainName, entity.cname);
        CountReporter.count(getClass(), "Click_InstanceActivity");
    }

    @Override
    protected CdnInstanceListAdapter getAdapter() {
        // Created once and tied to mContentListView; later calls return the same instance.
        if (mCdnInstanceListAdapter == null) {
            mCdnInstanceListAdapter = new CdnInstanceListAdapter(mActivity);
            mCdnInstanceListAdapter.setListView(mContentListView);
        }
        return mCdnInstanceListAdapter;
    }

    @Override
    protected void setTitle() {

    }
}
