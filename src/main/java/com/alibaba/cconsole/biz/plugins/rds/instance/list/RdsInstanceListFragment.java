/*
 * Lists one plugin's instances for one region at a time. On activity creation it wires views and
 * callbacks, builds a title-bar region menu from cached regions, shows cached instances, and then
 * asks the server. A refresh with no region chosen fetches the index of all regions, which
 * RegionRefreshCallback stores before picking the first region. A refresh with a region fetches a
 * page for that region through PluginRefreshCallback. Picking a region in the menu sets regionId
 * and repeats the cache load and refresh, and further pages go to MoreInstancesCallback.
 */
package com.alibaba.cconsole.biz.plugins.rds.instance.list;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.cconsole.R;
import com.alibaba.cconsole.biz.plugins.rds.instance.detail.RdsDetailActivity;
import com.alibaba.cconsole.cache.dao.RdsPluginDao;
import com.alibaba.cconsole.cache.dao.RegionDao;
import com.alibaba.cconsole.cache.table.RegionTable;
import com.alibaba.cconsole.common.ConstStore;
import com.alibaba.cconsole.component.d.CountReporter;
import com.alibaba.cconsole.rpc.RpcClient;
import com.alibaba.cconsole.rpc.model.plugins.rds.RdsIndexEntity;
import com.alibaba.cconsole.rpc.model.plugins.rds.RdsInstanceEntity;
import com.alibaba.cconsole.rpc.spi.RequestServices;
import com.alibaba.cconsole.widget.AbstractListFragment;
import com.alibaba.wireless.cdk.ui.actionbar.ActionItem;
import com.alibaba.wireless.cdk.ui.actionbar.ActionViewImpl;

import java.util.List;

public class RdsInstanceListFragment extends AbstractListFragment<RdsInstanceListAdapter> {

    private static final String TAG = RdsInstanceListFragment.class.getSimpleName();

    private LinearLayout regionSwitcher;

    TextView regionName;

    private ActionViewImpl barTitleMenu;

    /**
     * Created lazily by getAdapter. The callbacks and loadDataFromCache read it directly without a
     * null check.
     */
    RdsInstanceListAdapter mRdsInstanceListAdapter;

    /**
     * Created once in initViews and reused for every request.
     */
    private PageCallback<List<RdsInstanceEntity>> doGetMoreCallback;

    private LoadCallback<List<RdsIndexEntity>> doRefreshCallback;

    private LoadCallback<List<RdsInstanceEntity>> doPluginRefreshCallback;

    /**
     * Read from the activity's pluginId extra. It keys the region cache and every request below.
     */
    String currentPluginId;

    /**
     * Regions cached for the plugin, in menu order. The menu position n maps to
     * regionTypes.get(n).
     */
    List<RegionTable> regionTypes;

    public RdsInstanceListFragment() {
        setFragmentName(TAG);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters. initViews sets currentPluginId and regionName, which initTitleBarMenu
        // needs. initTitleBarMenu fills regionTypes, which loadDataFromCache falls back on, before
        // doRefresh starts the network request.
        initViews();
        initTitleBarMenu();
        loadDataFromCache();
        doRefresh();
    }

    /**
     * 加载数据
     */
    final void loadDataFromCache() {
        List<RdsInstanceEntity> iList;
        // With no region chosen, the first cached region is shown. If no regions are cached,
        // nothing is loaded and the list stays as it is.
        if (TextUtils.isEmpty(this.regionId)) {
            if (regionTypes != null && regionTypes.size() > 0) {
                iList = RdsPluginDao.queryByRegionId(regionTypes.get(0).regionId);

                mRdsInstanceListAdapter.setList(iList);
                showCacheResult();
            }
        } else {
            iList = RdsPluginDao.queryByRegionId(this.regionId);
            mRdsInstanceListAdapter.setList(iList);
            showCacheResult();
        }
    }

    private void initViews() {

        currentPluginId = mActivity.getIntent().getStringExtra("pluginId");

        regionName = (TextView) mActivity.findViewById(R.id.regionName);

        regionSwitcher = (LinearLayout) mActivity.findViewById(R.id.regionSwitcher);
        regionSwitcher.setOnClickListener(new RegionSwitchClickListener(this));

        this.doGetMoreCallback = new MoreInstancesCallback(this, mActivity);

        this.doRefreshCallback = new RegionRefreshCallback(this, mActivity);

        this.doPluginRefreshCallback = new PluginRefreshCallback(this, mActivity);

        setNoResultText(mActivity.getString(R.string.ecs_no_result));
        setNoResultDescText(mActivity.getString(R.string.ecs_no_result_desc));

        // Enables the first extra button with ProductDetailClickListener as its handler.
        isShowButton1(true, mActivity.getString(R.string.ecs_instance_info), new ProductDetailClickListener(this));
    }

    final void initTitleBarMenu() {
        // RegionRefreshCallback calls this again after merging regions, so the menu is rebuilt
        // from the cache each time and barTitleMenu is replaced rather than extended.
        regionTypes = RegionDao.queryAll(this.currentPluginId);

        this.barTitleMenu = new ActionViewImpl(getContext(), false, 1, 0, 0, 3);
        this.barTitleMenu.setRootViewBackground(getResources().getDrawable(R.drawable.actionbar_bg));

        if (regionTypes != null && regionTypes.size() > 0) {
            // The title shows the first cached region until the menu or the server's index sets
            // another one.
            this.regionName.setText(getContext().getString(R.string.rds_prefix) + ConstStore.getNormalValue(regionTypes.get(0).regionId));

            for (RegionTable e : regionTypes) {
                // Each item's id is the region's index in regionTypes, which matches the position
                // RegionItemClickListener reads.
                this.barTitleMenu.addActionItem(new ActionItem(regionTypes.indexOf(e), ConstStore.getNormalValue(e.regionId)));

                // The switcher becomes visible once at least one region exists. Nothing here hides
                // it again.
                this.regionSwitcher.setVisibility(View.VISIBLE);
            }
        }
    }

    final void showTitleBarMenu() {

        // A null menu means initTitleBarMenu has not run, so a tap does nothing. The item listener
        // is set again on every show.
        if (this.barTitleMenu != null) {
            this.barTitleMenu.setOnActionItemClickListener(new RegionItemClickListener(this));
            this.barTitleMenu.show(this.regionSwitcher);
        }
    }

    @Override
    protected void setTitle() {
    }

    @Override
    protected void getRefreshResultList() {
        // A chosen region fetches one page, numbered as the current page plus one. With no region
        // chosen, the whole region index is requested instead.
        if (!TextUtils.isEmpty(this.regionId)) {
            RpcClient.call(RequestServices.getPluginRequest().more(currentPluginId, regionId, mPage.getCurrentPage() + 1L, (long) pageSize), doPluginRefreshCallback);
        } else {
            RpcClient.call(RequestServices.getPluginRequest().index(currentPluginId), doRefreshCallback);
        }
    }

    @Override
    protected void getMoreResultList() {
        // Uses the same request as a region refresh, but the result goes to MoreInstancesCallback,
        // which calls setMoreList instead of setList.
        RpcClient.call(RequestServices.getPluginRequest().more(currentPluginId,regionId, mPage.getCurrentPage() + 1L, (long) pageSize), doGetMoreCallback);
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
    protected void listItemClickListener(AdapterView<?> parent, View view, int position) {
        // The clicked item is cast to RdsInstanceEntity. The detail screen receives the plugin id,
        // the instance id and the description.
        RdsInstanceEntity rdsInstanceListModel = (RdsInstanceEntity) parent.getItemAtPosition(position);
        RdsDetailActivity.startActivity(getActivity(), currentPluginId, rdsInstanceListModel.dBInstanceId, rdsInstanceListModel.dBInstanceDescription);

        CountReporter.count(getClass(), "Click_InstanceActivity");//埋点:条目
    }

    @Override
    protected RdsInstanceListAdapter getAdapter() {
        // Created once, so later calls return the same instance, shared by the callbacks and the
        // superclass.
        if (mRdsInstanceListAdapter == null) {
            mRdsInstanceListAdapter = new RdsInstanceListAdapter(mActivity);
            mRdsInstanceListAdapter.setListView(mContentListView);
        }
        return mRdsInstanceListAdapter;
    }

}
