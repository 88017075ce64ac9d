/*
 * Shows a plugin's SLB instances one region at a time, with a title bar menu for switching
 * regions. On start it reads the plugin id from the activity intent, builds the region menu and
 * list from the local cache, then refreshes. While no regionId is set, a refresh fetches the index
 * of all regions, and RegionRefreshCallback stores them and selects the first region's instances.
 * Once a region is set, refreshes and paging fetch that region's instance pages through
 * InstanceRefreshCallback and MoreResultsCallback. The callbacks and listeners in this package
 * read and write its package-visible fields directly.
 */
package com.alibaba.cconsole.biz.plugins.slb.instance.list;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.cconsole.R;
import com.alibaba.cconsole.biz.plugins.slb.instance.detail.SlbDetailActivity;
import com.alibaba.cconsole.cache.dao.RegionDao;
import com.alibaba.cconsole.cache.dao.SlbPluginDao;
import com.alibaba.cconsole.cache.table.RegionTable;
import com.alibaba.cconsole.common.ConstStore;
import com.alibaba.cconsole.component.d.CountReporter;
import com.alibaba.cconsole.rpc.RpcClient;
import com.alibaba.cconsole.rpc.model.plugins.slb.SlbIndexEntity;
import com.alibaba.cconsole.rpc.model.plugins.slb.SlbInstanceEntity;
import com.alibaba.cconsole.rpc.spi.RequestServices;
import com.alibaba.cconsole.widget.AbstractListFragment;
import com.alibaba.wireless.cdk.ui.actionbar.ActionItem;
import com.alibaba.wireless.cdk.ui.actionbar.ActionViewImpl;

import java.util.List;

public class SlbInstanceListFragment extends AbstractListFragment<SlbInstanceListAdapter> {
    private static final String TAG = SlbInstanceListFragment.class.getSimpleName();
    TextView regionName;
    private LinearLayout regionSwitcher;
    /**
     * Region rows read from RegionDao for currentPluginId; their order defines the menu item
     * indices that RegionItemClickListener uses.
     */
    List<RegionTable> regionTypes;

    String currentPluginId;
    private ActionViewImpl barTitleMenu ;
    /**
     * Created on first request in getAdapter and shared with the callbacks, which write results
     * straight into it.
     */
    SlbInstanceListAdapter mSlbInstanceListAdapter;

    /**
     * All three callbacks are built in initViews; getRefreshResultList chooses between the two
     * load callbacks by whether regionId is set.
     */
    private PageCallback<List<SlbInstanceEntity>> doGetMoreCallback;
    private LoadCallback<List<SlbIndexEntity>> doRefreshCallback;
    private LoadCallback<List<SlbInstanceEntity>> doSlbRefreshCallback;

    public SlbInstanceListFragment() {
        super();
        setFragmentName(SlbInstanceListFragment.class.getSimpleName());

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_plugin_list;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews must run first because the later steps use the views, plugin id and callbacks
        // it sets; loading the cache after the menu lets it fall back to regionTypes when no
        // region is chosen.
        initViews();
        initTitleBarMenu();
        loadDataFromCache();
        doRefresh();
    }

    /**
     * With no current region it shows the cached instances of the first stored region, or does
     * nothing if no regions are stored; otherwise it shows the current region's cache.
     */
    final void loadDataFromCache() {
        if (TextUtils.isEmpty(regionId)) {
            if (regionTypes != null && regionTypes.size() > 0) {
                mSlbInstanceListAdapter.setList(SlbPluginDao.queryByRegionId(regionTypes.get(0).regionId));
                showCacheResult();
            }
        } else {
            mSlbInstanceListAdapter.setList(SlbPluginDao.queryByRegionId(regionId));
            showCacheResult();
        }
    }

    private void initViews() {
        // The plugin id from the intent scopes the region rows, the RPC requests and the detail
        // screen.
        currentPluginId = mActivity.getIntent().getStringExtra("pluginId");
        // Views are looked up on the activity, not inside the fragment's own layout.
        regionName = (TextView) (mActivity.findViewById(R.id.regionName));
        regionSwitcher = ((LinearLayout) (mActivity.findViewById(R.id.regionSwitcher)));
        regionSwitcher.setOnClickListener(new RegionSwitcherClickListener(this));

        // Built after currentPluginId is set, since IndexRegionTable later reads it through
        // RegionRefreshCallback.
        doGetMoreCallback  = new MoreResultsCallback(this, mActivity);
        doRefreshCallback  = new RegionRefreshCallback(this, mActivity);
        doSlbRefreshCallback  = new InstanceRefreshCallback(this, mActivity);

        setNoResultText(mActivity.getString(R.string.ecs_no_result));
        setNoResultDescText(mActivity.getString(R.string.ecs_no_result_desc));

        isShowButton1(true, mActivity.getString(R.string.ecs_instance_info), new ProductDetailClickListener(this));

    }

    final void initTitleBarMenu() {
        // The region list is re-read from the cache and the menu recreated on each call, which is
        // why RegionRefreshCallback calls this again after merging new regions.
        regionTypes = RegionDao.queryAll(currentPluginId);
        barTitleMenu = new ActionViewImpl(getContext(), false, 1, 0, 0, 3);
        barTitleMenu.setRootViewBackground(getResources().getDrawable(R.drawable.actionbar_bg));
        // With no stored regions, the label and switcher visibility stay unchanged and the menu
        // has no items.
        if (regionTypes != null && regionTypes.size() > 0) {
            regionName.setText(getContext().getString(R.string.slb_prefix) +
                    ConstStore.getNormalValue(regionTypes.get(0).regionId));
            for (RegionTable regionTable : regionTypes) {
                // Each item id is the entry's position as found by indexOf, which
                // RegionItemClickListener uses to index regionTypes again.
                barTitleMenu.addActionItem(new ActionItem(regionTypes.indexOf(regionTable),
                        ConstStore.getNormalValue(regionTable.regionId)));
            }
            regionSwitcher.setVisibility(View.VISIBLE);
        }
    }

    final void showTitleBarMenu() {
        if (barTitleMenu != null) {
            // A new click listener is attached on every show, before the menu is anchored to the
            // switcher.
            barTitleMenu.setOnActionItemClickListener(new RegionItemClickListener(this));
            barTitleMenu.show(regionSwitcher);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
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
        // A chosen region requests one page of its instances, page number being mPage's current
        // page plus one; without a region, the index of all regions is requested instead.
        if (!TextUtils.isEmpty(regionId)) {
            RpcClient.call(RequestServices.getPluginRequest().
                    more(currentPluginId, regionId, mPage.getCurrentPage() + 1L, (long) pageSize), doSlbRefreshCallback);
        } else {
            RpcClient.call(RequestServices.getPluginRequest().
                    index(currentPluginId), doRefreshCallback);
        }

    }

    @Override
    protected void getMoreResultList() {
        // Same request as a region refresh, but the result goes to MoreResultsCallback, which
        // appends rather than replaces.
        RpcClient.call(RequestServices.getPluginRequest().more(currentPluginId, regionId,
                mPage.getCurrentPage() + 1L, (long) pageSize), doGetMoreCallback);
    }

    @Override
    protected void listItemClickListener(AdapterView<?> parent, View view, int position) {
        // The item comes from the list view's adapter, so the position is resolved there,
        // including any header offset.
        SlbInstanceEntity slbInstanceEntity = (SlbInstanceEntity) parent.getItemAtPosition(position);
        // Opens the detail screen with the plugin id and the instance's id and name, then records
        // the click.
        SlbDetailActivity.startActivity(getActivity(),currentPluginId,
                slbInstanceEntity.loadBalancerId,slbInstanceEntity.loadBalancerName);
        CountReporter.count(this.getClass(),"Click_InstanceActivity");
    }

    @Override
    protected SlbInstanceListAdapter getAdapter() {
        // Built once and reused, so the callbacks and loadDataFromCache all write into this same
        // instance.
        if (mSlbInstanceListAdapter == null) {
            mSlbInstanceListAdapter = new SlbInstanceListAdapter(mActivity);
            mSlbInstanceListAdapter.setListView(mContentListView);
        }
        return mSlbInstanceListAdapter;
    }
}
