/*
 * Shows this month's spending per product and its total. onCreate loads the list of plugins with
 * multiple commodities, seeding the cache from ConstStore on first run. It then shows cached bill
 * entries from "consumption_list", totals them and starts a refresh through getAccountBill. There
 * is no paging, and load-more only shows the result and hides the footer. updateConsumption sums
 * the entries, stores the total per user in preferences and can broadcast it on CommandBus.
 */
package com.alibaba.cconsole.biz.profile.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.cconsole.MainApplication;
import com.alibaba.cconsole.R;
import com.alibaba.cconsole.bus.Command;
import com.alibaba.cconsole.bus.CommandBus;
import com.alibaba.cconsole.biz.profile.adapters.MonthlyConsumptionAdapter;
import com.alibaba.cconsole.cache.bean.GeneralEntity;
import com.alibaba.cconsole.cache.dao.GeneralDao;
import com.alibaba.cconsole.common.ConstStore;
import com.alibaba.cconsole.component.d.CountReporter;
import com.alibaba.cconsole.rpc.RpcClient;
import com.alibaba.cconsole.rpc.common.Callback;
import com.alibaba.cconsole.rpc.model.MonthlyConsumptionEntity;
import com.alibaba.cconsole.rpc.spi.RequestServices;
import com.alibaba.cconsole.widget.AbstractListActivity;
import com.alibaba.cconsole.widget.Header;
import com.alibaba.wireless.cdk.utils.JsonBuilder;
import com.alibaba.wireless.cdk.utils.ThreadPoolUtils;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MonthlyConsumptionActivity extends AbstractListActivity<MonthlyConsumptionAdapter> {


    private TextView monthly_consumption;
    private TextView month;

    MonthlyConsumptionAdapter monthlyConsumptionAdapter;

    /**
     * Filled in onCreate from the cache, or from ConstStore when nothing is cached yet.
     */
    String complexPluginList;

    private Header mHeader;

    private ListLoadCallback<List<MonthlyConsumptionEntity>> doRefreshCallback;

    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, MonthlyConsumptionActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CountReporter.count(this.getClass(), "PageMonthlyConsumption");
        GeneralEntity generalEntity = GeneralDao.query("plugin_with_multiple_commodities");
        // On the first run the ConstStore default is merged into GeneralDao, so later launches
        // read the stored copy instead.
        if (generalEntity == null) {
            complexPluginList = ConstStore.getNormalValue("plugin_with_multiple_commodities");
            GeneralEntity complexPluginListEntity = new GeneralEntity();
            complexPluginListEntity.moduleId = "plugin_with_multiple_commodities";
            complexPluginListEntity.moduleData = complexPluginList;
            GeneralDao.merge(complexPluginListEntity, true, false);
        } else {
            complexPluginList = generalEntity.moduleData;
        }
        doRefreshCallback = new MonthlyConsumptionListLoader(this, this);
        // The two text views are bound before getLocalCache because updateConsumption writes to
        // them.
        mContentListView.setDividerHeight(0);
        monthly_consumption = (TextView) findViewById(R.id.monthly_consumption);
        month = (TextView) findViewById(R.id.month);
        getLocalCache();
        doRefresh();
    }

    private void getLocalCache() {
        List<MonthlyConsumptionEntity> resultSet = new ArrayList<>();
        List<GeneralEntity> cache = GeneralDao.queryAllByNameSpace("consumption_list");
        if (cache != null) {
            for (GeneralEntity e : cache) {
                MonthlyConsumptionEntity monthlyConsumptionEntity = MonthlyConsumptionEntity.base64Decoder(e.moduleData);
                if (monthlyConsumptionEntity != null) {
                    resultSet.add(monthlyConsumptionEntity);
                }
            }
        }
        monthlyConsumptionAdapter.setListAndAddSections(resultSet);
        showCacheResult();
        // Passing false updates the views and preferences from the cache without broadcasting a
        // command.
        updateConsumption(resultSet, false);
    }


    @Override
    protected void getRefreshResultList() {
        rpcGetRemoteData(doRefreshCallback);
    }

    @Override
    protected void getMoreResultList() {
        // The bill request returns everything in one response, so load-more only ends the loading
        // state.
        showResult();
        hideFooter();
    }

    private void rpcGetRemoteData(Callback<List<MonthlyConsumptionEntity>> callback) {
        // The same call serves any callback passed in, which keeps the request in one place.
        RpcClient.call(RequestServices.getProfileRequest().getAccountBill(), callback);
    }


    /**
     * Saves are queued on a single-thread pool, so they run in order and off the UI thread.
     */
    final void persistedData(List<MonthlyConsumptionEntity> monthlyConsumptionEntityList) {
        ThreadPoolUtils.getSingleThreadPool().execute(new MonthlyConsumptionSaveTask(this, monthlyConsumptionEntityList));
    }


    @Override
    protected MonthlyConsumptionAdapter getAdapter() {
        // The adapter is created on first call, bound to the list view, and reused afterwards.
        if (monthlyConsumptionAdapter == null) {
            monthlyConsumptionAdapter = new MonthlyConsumptionAdapter(this);
            monthlyConsumptionAdapter.setListView(mContentListView);
        }
        return monthlyConsumptionAdapter;
    }

    @Override
    protected void listItemClickListener(AdapterView<?> parent, View view, int position) {
        //do nothing
    }


    @Override
    protected void setTitle() {
        mHeader = (Header) findViewById(R.id.common_header);
        mHeader.showLeft();
        // The left button closes the screen, and the right view is hidden though its icon is set.
        mHeader.setLeftButtonClickListener(new MonthlyConsumptionBackListener(this));
        mHeader.setTitle(getString(R.string.month_consumption));
        mHeader.hideRight();
        mHeader.setRightViewRes(R.drawable.menu_icon);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.monthly_consumption;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    final void updateConsumption(List<MonthlyConsumptionEntity> monthlyConsumptionEntityList, boolean notify) {
        // The month label comes from the device clock, not from the entries' dates.
        long time = System.currentTimeMillis();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月");
        String format = simpleDateFormat.format(new Date(time));
        month.setText(format);
        // BigDecimal keeps the sum exact. Null entries and entries with offsetAsHead == -1 are
        // left out, so totals 10.5 and 2.25 plus a -1 entry of 3 give 12.75.
        BigDecimal monthlyConsumption = new BigDecimal("0.0");
        if (monthlyConsumptionEntityList != null && monthlyConsumptionEntityList.size() != 0) {
            for (MonthlyConsumptionEntity monthlyConsumptionEntity : monthlyConsumptionEntityList) {
                if (monthlyConsumptionEntity != null && monthlyConsumptionEntity.offsetAsHead != -1) {
                    monthlyConsumption = monthlyConsumption.add(new BigDecimal(monthlyConsumptionEntity.totalMoney));
                }
            }
        }
        // An empty or null list shows a total of 0.0.
        monthly_consumption.setText(getString(R.string.rmb, monthlyConsumption));
        // The total is stored as text under the current uid + "month_consumption", so each user
        // keeps a separate value, and apply writes it asynchronously.
        MainApplication.prefs.edit().putString(MainApplication.getmInstance().getCurrentUid() + "month_consumption", monthlyConsumption.toString()).apply();
        if (notify) {
            // Only when notify is true, an "update_account_info" command carrying the total as
            // JSON is sent on the bus.
            CommandBus.getInstance().send(this, new Command("update_account_info", JsonBuilder.create().put("month_consumption", monthlyConsumption.toString()).value()));
        }
    }

}
