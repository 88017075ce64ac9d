/*
 * Lists instances for one region at a time, showing cached rows from OcsPluginDao first and then
 * refreshing over RPC. While regionId is empty, a refresh fetches the index of all regions, which
 * RefreshResultCallback stores before picking the first region. Once a region is set, refreshes
 * and paging request pages for that region. The region menu is built from RegionDao.
 * RegionSwitcherClickListener and RegionItemClickListener open it and switch regions, writing
 * regionId and calling back into this fragment.
 */
package com.alibaba.cconsole.biz.plugins.ocs.instance.list;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.cconsole.R;
import com.alibaba.cconsole.biz.plugins.ocs.instance.detail.OcsDetailActivity;
import com.alibaba.cconsole.cache.dao.OcsPluginDao;
import com.alibaba.cconsole.cache.dao.RegionDao;
import com.alibaba.cconsole.cache.table.RegionTable;
import com.alibaba.cconsole.common.ConstStore;
import com.alibaba.cconsole.component.d.CountReporter;
import com.alibaba.cconsole.rpc.RpcClient;
import com.alibaba.cconsole.rpc.model.plugins.ocs.OcsIndexEntity;
import com.alibaba.cconsole.rpc.model.plugins.ocs.OcsInstanceEntity;
import com.alibaba.cconsole.rpc.spi.RequestServices;
import com.alibaba.cconsole.widget.AbstractListFragment;
import com.alibaba.wireless.cdk.ui.actionbar.ActionItem;
import com.alibaba.wireless.cdk.ui.actionbar.ActionViewImpl;

import java.util.List;

public class OcsInstanceListFragment extends AbstractListFragment<OcsInstanceListAdapter> {

    private static final String TAG = OcsInstanceListFragment.class.getSimpleName();

    /**
     * Regions from RegionDao for this plugin, in menu order; a menu item's position indexes into
     * this list.
     */
    List<RegionTable> regionTypes;

    String currentPluginId;

    TextView regionName;

    private ActionViewImpl barTitleMenu;

    private LinearLayout regionSwitcher;

    /**
     * Set only by getAdapter; the callbacks and cache loading write to it directly.
     */
    OcsInstanceListAdapter mOcsInstanceListAdapter;

    private AbstractListFragment<OcsInstanceListAdapter>.LoadCallback<List<OcsIndexEntity>> doRefreshCallback;

    private AbstractListFragment<OcsInstanceListAdapter>.LoadCallback<List<OcsInstanceEntity>> doSlbRefreshCallback;

    private AbstractListFragment<OcsInstanceListAdapter>.PageCallback<List<OcsInstanceEntity>> doGetMoreCallback;

    @Override protected void setTitle() {

    }

    public OcsInstanceListFragment() {
        setFragmentName(TAG);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: initViews reads currentPluginId and finds regionName and regionSwitcher,
        // which initTitleBarMenu needs. initTitleBarMenu fills regionTypes, which
        // loadDataFromCache reads before doRefresh goes to the network.
        initViews();
        initTitleBarMenu();
        loadDataFromCache();
        doRefresh();
    }

    final void loadDataFromCache() {
        // With no region chosen, the first stored region's cache is shown; with no stored regions,
        // nothing is loaded.
        if (TextUtils.isEmpty(regionId)) {
            if (regionTypes != null && regionTypes.size() > 0) {
                mOcsInstanceListAdapter.setList(OcsPluginDao.queryByRegionId(regionTypes.get(0).regionId));
                showCacheResult();
            }
        } else {
            mOcsInstanceListAdapter.setList(OcsPluginDao.queryByRegionId(regionId));
            showCacheResult();
        }
    }

    private void initViews() {
        Intent intent = mActivity.getIntent();
        currentPluginId = intent.getStringExtra("pluginId");
        regionName = (TextView) mActivity.findViewById(R.id.regionName);
        regionSwitcher = (LinearLayout) mActivity.findViewById(R.id.regionSwitcher);
        regionSwitcher.setOnClickListener(new RegionSwitcherClickListener(this));
        doGetMoreCallback = new MoreResultCallback(this, mActivity);

        doRefreshCallback = new RefreshResultCallback(this, mActivity);

        doSlbRefreshCallback = new SlbRefreshResultCallback(this, mActivity);

        setNoResultText(mActivity.getString(R.string.ecs_no_result));
        setNoResultDescText(mActivity.getString(R.string.ecs_no_result_desc));
        isShowButton1(true, mActivity.getString(R.string.ecs_instance_info), new OpenOcsDocClickListener(this));
    }

    final void initTitleBarMenu() {
        regionTypes = RegionDao.queryAll(currentPluginId);
        // A new menu replaces the old one on each call, so running this again after RegionDao
        // changes rebuilds the items.
        barTitleMenu = new ActionViewImpl(getContext(), false, 1, 0, 0, 3);
        barTitleMenu.setRootViewBackground(getResources().getDrawable(R.drawable.actionbar_bg));

        if (regionTypes != null && regionTypes.size() > 0) {
            regionName.setText(getContext().getString(R.string.ocs_prefix) + ConstStore.getNormalValue(regionTypes.get(0).regionId));
            for (RegionTable entity : regionTypes) {
                // The item id is the region's index in regionTypes; with duplicate entries,
                // indexOf gives the first one's index.
                barTitleMenu.addActionItem(new ActionItem(regionTypes.indexOf(entity), ConstStore.getNormalValue(entity.regionId)));
            }
            // The switcher is made visible here only when at least one region exists.
            regionSwitcher.setVisibility(View.VISIBLE);
        }
    }

    final void showTitleBarMenu() {
        if (barTitleMenu != null) {
            // A fresh listener is attached before each show; the null check covers taps before
            // initTitleBarMenu has run.
            barTitleMenu.setOnActionItemClickListener(new RegionItemClickListener(this));
            barTitleMenu.show(regionSwitcher);
        }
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
        // With no region yet, this fetches the index of all regions, handled by
        // RefreshResultCallback. Otherwise it requests the page after the current one for
        // regionId, handled by SlbRefreshResultCallback.
        if (TextUtils.isEmpty(regionId)) {
            //查一次Region
            RpcClient.call(RequestServices.getPluginRequest().index(currentPluginId), doRefreshCallback);
        } else {
            RpcClient.call(RequestServices.getPluginRequest().more(currentPluginId, regionId, mPage.getCurrentPage() + 1L, (long) pageSize),
                    doSlbRefreshCallback);
        }
    }

    @Override
    protected void getMoreResultList() {
        // Requests page getCurrentPage() + 1 of pageSize items for the current region; for
        // example, current page 2 asks for page 3.
        RpcClient.call(RequestServices.getPluginRequest().more(currentPluginId, regionId, (mPage.getCurrentPage() + 1L), (long) pageSize), doGetMoreCallback);
    }

    @Override
    protected void listItemClickListener(AdapterView<?> parent, View v,
            int position) {

        OcsInstanceEntity entity = (OcsInstanceEntity) parent.getItemAtPosition(position);

        OcsDetailActivity.startActivity(getActivity(),
                currentPluginId,
                entity.instanceId,
                entity.instanceName);

        // Counts the click for usage reporting after the detail screen is started.
        CountReporter.count(getClass(), "Click_InstanceActivity");
    }

    @Override
    protected OcsInstanceListAdapter getAdapter() {
        if (mOcsInstanceListAdapter == null) {
            mOcsInstanceListAdapter = new OcsInstanceListAdapter(mActivity);
            mOcsInstanceListAdapter.setListView(mContentListView);
        }
        return mOcsInstanceListAdapter;
    }
}
