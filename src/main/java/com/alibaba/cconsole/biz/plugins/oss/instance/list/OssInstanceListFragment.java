/*
 * Shows the instances of one plugin, whose id comes from the activity intent's pluginId extra. On
 * creation it first fills the adapter from the OssPluginDao cache and shows that. It then starts a
 * refresh, whose RPC result goes to OssInstanceRefreshCallback, which replaces both the on-screen
 * list and the cache. Loading more makes no request and only closes the footer. Tapping a row
 * opens OssDetailActivity for that instance.
 */
package com.alibaba.cconsole.biz.plugins.oss.instance.list;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.alibaba.cconsole.R;
import com.alibaba.cconsole.biz.plugins.oss.instance.detail.OssDetailActivity;
import com.alibaba.cconsole.cache.dao.OssPluginDao;
import com.alibaba.cconsole.component.d.CountReporter;
import com.alibaba.cconsole.rpc.RpcClient;
import com.alibaba.cconsole.rpc.model.plugins.oss.OssInstanceEntity;
import com.alibaba.cconsole.rpc.spi.RequestServices;
import com.alibaba.cconsole.widget.AbstractListFragment;

import java.util.List;

public class OssInstanceListFragment extends AbstractListFragment<OssInstanceListAdapter> {
    /**
     * Package-visible so the refresh and more callbacks can write to it; it stays null until
     * getAdapter creates it.
     */
    OssInstanceListAdapter mOssInstanceListAdapter;

    private AbstractListFragment<OssInstanceListAdapter>.PageCallback<List<OssInstanceEntity>> doGetMoreCallback;
    /**
     * Created in initViews, which onActivityCreated runs before doRefresh, so the refresh request
     * has a callback to report to.
     */
    private AbstractListFragment<OssInstanceListAdapter>.LoadCallback<List<OssInstanceEntity>> doRefreshCallback;
    private String currentPluginId;

    private LinearLayout regionSwitcher;

    public OssInstanceListFragment() {
        setFragmentName(OssInstanceListFragment.class.getSimpleName());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews runs before doRefresh so the plugin id and the refresh callback are set before
        // any refresh request is built.
        initViews();
        // The cached rows appear before the network refresh, so the list has content while the RPC
        // is pending.
        loadDataFromCache();
        doRefresh();
    }

    private void loadDataFromCache() {
        mOssInstanceListAdapter.setList(OssPluginDao.queryAll());
        super.showCacheResult();
    }

    private void initViews() {
        // May be null if the intent lacks the extra; the value is passed unchanged to the index
        // request and to OssDetailActivity.
        currentPluginId = mActivity.getIntent().getStringExtra("pluginId");
        regionSwitcher= (LinearLayout) mActivity.findViewById(R.id.regionSwitcher);
        regionSwitcher.setVisibility(View.GONE);

        doGetMoreCallback = new OssInstanceMoreCallback(this, mActivity);
        doRefreshCallback = new OssInstanceRefreshCallback(this, mActivity);

        setNoResultText(mActivity.getString(R.string.ecs_no_result));
        setNoResultDescText(mActivity.getString(R.string.ecs_no_result_desc));
        // Enables the empty-state button, whose tap is handled by OssInstanceBlankClickListener.
        isShowButton1(true, mActivity.getString(R.string.ecs_instance_info), new OssInstanceBlankClickListener(this));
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
    protected void setTitle() {
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    protected void getRefreshResultList() {
        // Requests every instance for the current plugin in one call; the result reaches
        // OssInstanceRefreshCallback.replaceAll.
        RpcClient.call(RequestServices.getPluginRequest().index(currentPluginId), doRefreshCallback);
    }

    @Override
    protected void getMoreResultList() {
        // No paged request is made: the current result is shown and the footer hidden, so the list
        // holds only what one index call returned.
        showResult();
        hideFooter();
    }

    @Override
    protected void listItemClickListener(AdapterView<?> adapterView, View view, int i) {
        // The item is taken from the adapter view at the position it reports, so no offset is
        // applied here.
        OssInstanceEntity instance = (OssInstanceEntity) adapterView.getItemAtPosition(i);
        OssDetailActivity.startActivity(getActivity(), currentPluginId, instance.name, instance.name);
        CountReporter.count(getClass(), "Click_InstanceActivity");
    }

    @Override
    protected OssInstanceListAdapter getAdapter() {
        // Built once and bound to mContentListView; later calls return the same adapter that the
        // callbacks and the cache load write to.
        if (mOssInstanceListAdapter == null) {
            mOssInstanceListAdapter = new OssInstanceListAdapter(mActivity);
            mOssInstanceListAdapter.setListView(mContentListView);
        }
        return mOssInstanceListAdapter;
    }
}
