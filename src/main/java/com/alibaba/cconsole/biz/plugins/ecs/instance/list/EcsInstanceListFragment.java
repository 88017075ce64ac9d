/*
 * Lists the ECS instances of one plugin region by region, on top of a base list fragment that
 * drives refresh and paging. Startup runs in a fixed order: views and callbacks, the region menu
 * from the local region table, cached instances, then a network refresh. A refresh asks for the
 * plugin's index when no region is selected and for a page of that region otherwise, each with its
 * own callback. Tapping a row opens the detail activity, and the region bar opens a popup of the
 * cached regions.
 */
package com.alibaba.cconsole.biz.plugins.ecs.instance.list;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.cconsole.R;
import com.alibaba.cconsole.biz.plugins.ecs.instance.detail.EcsDetailActivity;
import com.alibaba.cconsole.cache.dao.EcsPluginDao;
import com.alibaba.cconsole.cache.dao.RegionDao;
import com.alibaba.cconsole.cache.table.RegionTable;
import com.alibaba.cconsole.common.ConstStore;
import com.alibaba.cconsole.rpc.RpcClient;
import com.alibaba.cconsole.rpc.model.plugins.ecs.EcsIndexEntity;
import com.alibaba.cconsole.rpc.model.plugins.ecs.EcsInstanceEntity;
import com.alibaba.cconsole.rpc.spi.RequestServices;
import com.alibaba.cconsole.widget.AbstractListFragment;
import com.alibaba.wireless.cdk.ui.actionbar.ActionItem;
import com.alibaba.wireless.cdk.ui.actionbar.ActionViewImpl;

import java.util.List;

public class EcsInstanceListFragment extends AbstractListFragment<EcsInstanceListAdapter> {
    private static final String TAG = EcsInstanceListFragment.class.getSimpleName();
    EcsInstanceListAdapter mEcsInstanceListAdapter;
    /**
     * Each of the three callbacks is created in initViews and tied to one request path below.
     */
    private LoadCallback<List<EcsIndexEntity>> doRefreshCallback;
    private LoadCallback<List<EcsInstanceEntity>> doEcsRefreshCallback;
    private PageCallback<List<EcsInstanceEntity>> doGetMoreCallback;
    TextView regionName;
    private LinearLayout regionSwitcher;
    private ActionViewImpl barTitleMenu;
    List<RegionTable> regionTypes;
    /**
     * Plugin id from the launching intent; it keys the region lookup and every request.
     */
    String currentPluginId;

    public EcsInstanceListFragment() {
        setFragmentName(TAG);
    }

    @Override protected int getLayoutId() {
        return R.layout.fragment_plugin_list;
    }

    /**
     * The order matters: initTitleBarMenu uses views found in initViews, and loadDataFromCache
     * reads regionTypes that initTitleBarMenu fills.
     */
    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        initTitleBarMenu();
        loadDataFromCache();
        doRefresh();
    }

    /**
     * With no region selected, shows the cached instances of the first known region; with no
     * regions known, nothing comes from cache.
     */
    final void loadDataFromCache() {
        if (TextUtils.isEmpty(regionId)) {
            if (null != regionTypes && regionTypes.size() > 0) {
                mEcsInstanceListAdapter.setList(EcsPluginDao.queryByRegionId(regionTypes.get(0).regionId));
                showCacheResult();
            }
        } else {
            mEcsInstanceListAdapter.setList(EcsPluginDao.queryByRegionId(regionId));
            showCacheResult();
        }
    }

    private void initViews() {
        currentPluginId = mActivity.getIntent().getStringExtra("pluginId");
        regionName = (TextView) mActivity.findViewById(R.id.regionName);
        regionSwitcher = (LinearLayout) mActivity.findViewById(R.id.regionSwitcher);
        regionSwitcher.setOnClickListener(new RegionSwitcherClickListener(this));

        // Callbacks are built here, so no request may run before initViews.
        doGetMoreCallback = new MoreListCallback(this, mActivity);
        doRefreshCallback = new RegionsLoadCallback(this, mActivity);
        doEcsRefreshCallback = new InstancesLoadCallback(this, mActivity);
        setNoResultText(mActivity.getString(R.string.ecs_no_result));
        setNoResultDescText(mActivity.getString(R.string.ecs_no_result_desc));
        isShowButton1(true, mActivity.getString(R.string.ecs_instance_info), new ProductPageClickListener(this));
    }

    /**
     * Loads regions from the local database for this plugin and labels the first one as current.
     */
    final void initTitleBarMenu() {
        regionTypes = RegionDao.queryAll(currentPluginId);
        barTitleMenu = new ActionViewImpl(getContext(), false, 1, 0, 0, 3);
        Drawable drawable = getResources().getDrawable(R.drawable.actionbar_bg);
        barTitleMenu.setRootViewBackground(drawable);
        if (regionTypes != null && regionTypes.size() > 0) {
            regionName.setText(getContext().getString(R.string.ecs_prefix) + ConstStore.getNormalValue(regionTypes.get(0).regionId));
            for (RegionTable regionType : regionTypes) {
                // Each item id is the region's index in regionTypes, 0 for the first.
                barTitleMenu.addActionItem(new ActionItem(regionTypes.indexOf(regionType), ConstStore.getNormalValue(regionType.regionId))
                );
            }
            // The switcher is made visible only when at least one region exists.
            regionSwitcher.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Null until initTitleBarMenu has run; a click then does nothing.
     */
    final void showTitleBarMenu() {
        if (barTitleMenu != null) {
            // A new listener is attached on every show.
            barTitleMenu.setOnActionItemClickListener(new RegionSwitchListener(this));
            barTitleMenu.show(regionSwitcher);
        }
    }

    @Override protected void getRefreshResultList() {
        // With a region chosen, requests the next page of it: current page 0 asks for page 1 with
        // pageSize rows. Without one, it fetches the plugin index through its own callback.
        if (!TextUtils.isEmpty(regionId)) {
            RpcClient.call(RequestServices.getPluginRequest().more(currentPluginId, regionId, (long) mPage.getCurrentPage() + 1, (long) pageSize),
                    doEcsRefreshCallback);
        } else {
            RpcClient.call(RequestServices.getPluginRequest().index(currentPluginId), doRefreshCallback);
        }
    }

    /**
     * Uses the same page arithmetic as the region refresh, but results go to the paging callback.
     */
    @Override protected void getMoreResultList() {
        RpcClient.call(RequestServices.getPluginRequest().more(currentPluginId, regionId, (long) mPage.getCurrentPage() + 1, (long) pageSize), doGetMoreCallback);
    }

    @Override protected void listItemClickListener(AdapterView<?> parent, View view, int position) {
        EcsInstanceEntity entity = (EcsInstanceEntity) parent.getItemAtPosition(position);
        // Passes the row's id, status, charge type and name so the detail screen opens with them.
        EcsDetailActivity.startActivity(getActivity(), currentPluginId, entity.instanceId, entity.instanceStatus, entity.instanceChargeType, entity.instanceName);
    }

    /**
     * Created once, on first call, and bound to the list view; later calls return the same
     * adapter.
     */
    @Override protected EcsInstanceListAdapter getAdapter() {
        if (mEcsInstanceListAdapter == null) {
            mEcsInstanceListAdapter = new EcsInstanceListAdapter(mActivity);
            mEcsInstanceListAdapter.setListView(mContentListView);
        }
        return mEcsInstanceListAdapter;
    }

    @Override protected void setTitle() {
    }

    @Override public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override public void onDetach() {
        super.onDetach();
    }
}
