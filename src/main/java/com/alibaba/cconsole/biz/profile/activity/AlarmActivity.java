/*
 * Lists alarm escalations in the ALARM state, grouped into sections by AlarmAdapter. onCreate
 * builds one loader for refreshes and one for more pages. It shows entries cached under the
 * "alarm_list" namespace right away, then starts a refresh. Refresh and load-more send the same
 * request for page currentPage + 1 and differ only in the callback that gets the result.
 * persistedData saves results on a single-thread pool. Tapping a non-separator row opens the
 * monitor screen of the row's plugin through an implicit intent action.
 */
package com.alibaba.cconsole.biz.profile.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.alibaba.cconsole.R;
import com.alibaba.cconsole.biz.profile.adapters.AlarmAdapter;
import com.alibaba.cconsole.cache.bean.GeneralEntity;
import com.alibaba.cconsole.cache.dao.GeneralDao;
import com.alibaba.cconsole.cache.dao.PluginDao;
import com.alibaba.cconsole.common.ConstStore;
import com.alibaba.cconsole.component.d.CountReporter;
import com.alibaba.cconsole.rpc.RpcClient;
import com.alibaba.cconsole.rpc.model.alarm.AlarmEntity;
import com.alibaba.cconsole.rpc.model.alarm.AlarmEscalationsEntity;
import com.alibaba.cconsole.rpc.spi.RequestServices;
import com.alibaba.cconsole.widget.AbstractListActivity;
import com.alibaba.cconsole.widget.Header;
import com.alibaba.wireless.cdk.utils.ThreadPoolUtils;

import java.util.ArrayList;
import java.util.List;

public class AlarmActivity extends AbstractListActivity<AlarmAdapter> {


    /**
     * getAdapter creates this lazily, but getLocalCache uses the field directly, so it must
     * already be set by the time onCreate reaches getLocalCache.
     */
    AlarmAdapter alarmAdapter;


    private Header mHeader;


    /**
     * Both callbacks are built in onCreate, so they exist before doRefresh can issue the first
     * request.
     */
    private ListLoadCallback<List<AlarmEntity>> doRefreshCallback;
    private PageLoadCallback<List<AlarmEntity>> doGetMoreCallback;

    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, AlarmActivity.class);
        activity.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A transparent divider and background leave row spacing and colour to the layout and
        // adapter.
        mContentListView.setDivider(new ColorDrawable(Color.TRANSPARENT));
        mContentListView.setBackgroundColor(Color.TRANSPARENT);
        doGetMoreCallback = new AlarmEscalationSectionLoader(this, this);
        doRefreshCallback = new AlarmEscalationListLoader(this, this);
        // Cached rows are shown before the refresh starts, so the list has content while the
        // network request is pending.
        getLocalCache();
        doRefresh();
        CountReporter.count(this.getClass(), "PageAlarmNotification");
    }


    private void getLocalCache() {
        List<AlarmEscalationsEntity> resultSet = new ArrayList<>();
        List<GeneralEntity> cache = GeneralDao.queryAllByNameSpace("alarm_list");
        if (cache != null) {
            for (GeneralEntity e : cache) {
                // Entries that fail to decode to null are skipped. A missing cache still passes an
                // empty list to the adapter.
                AlarmEscalationsEntity alarmEscalationsEntity = AlarmEscalationsEntity.base64Decoder(e.moduleData);
                if (alarmEscalationsEntity != null) {
                    resultSet.add(alarmEscalationsEntity);
                }
            }
        }
        alarmAdapter.setListAndAddSections(resultSet, false);
        showCacheResult();

    }


    @Override
    protected void getRefreshResultList() {
        // The page is mPage.getCurrentPage() + 1 as a long, so a current page of 0 requests page
        // 1. getMoreResultList builds the identical request.
        RpcClient.call(RequestServices.getAlarmRequest().getAlarmByState("ALARM", mPage.getCurrentPage() + 1L, pageSize),
                doRefreshCallback);
    }

    @Override
    protected void getMoreResultList() {
        RpcClient.call(RequestServices.getAlarmRequest().getAlarmByState("ALARM", mPage.getCurrentPage() + 1L, pageSize),
                doGetMoreCallback);
    }

    final void persistedData(List<AlarmEscalationsEntity> alarmEscalationsEntityList, boolean hasNext) {
        // A single-thread pool keeps saves in submission order and off the UI thread.
        ThreadPoolUtils.getSingleThreadPool().execute(new AlarmEscalationSaveTask(this, hasNext, alarmEscalationsEntityList));
    }

    @Override
    protected AlarmAdapter getAdapter() {
        // The adapter is created on first call and attached to the list view, and later calls
        // return the same instance.
        if (alarmAdapter == null) {
            alarmAdapter = new AlarmAdapter(this);
            alarmAdapter.setListView(mContentListView);
        }
        return alarmAdapter;
    }

    @Override
    protected void listItemClickListener(AdapterView<?> listView, View view, int pos) {
        CountReporter.count(this.getClass(), "ClickAlarmDetail");
        // Separator rows do nothing. Other rows build an action from the plugin's name, so a
        // plugin named ECS gives com.alibaba.cloud.console.plugins.ecs.monitor.
        if (!getAdapter().isItemSeparator(pos - 1)) {
            AlarmEscalationsEntity alarmEscalationsEntity = (AlarmEscalationsEntity) listView.getItemAtPosition(pos);
            String dashboard = PluginDao.query(alarmEscalationsEntity.alarmEntity.pluginId).name;
            StringBuilder intentBuilder = new StringBuilder("com.alibaba.cloud.console.plugins.")
                    .append(dashboard.toLowerCase()).append(".monitor");
            Intent intent = new Intent(intentBuilder.toString(), null);
            // If no activity handles that action, a short toast shows the plugin's display name
            // from ConstStore followed by a fixed message.
            try {
                intent.putExtra("pluginId", alarmEscalationsEntity.alarmEntity.pluginId);
                intent.putExtra("instanceId", alarmEscalationsEntity.alarmEntity.instanceId);
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, ConstStore.getNormalValue(dashboard) + " 正在开小差...", Toast.LENGTH_SHORT).show();
            }

        }
    }


    @Override
    protected void setTitle() {
        // The left button goes back, and the right view is hidden even though its icon resource is
        // set.
        mHeader = (Header) findViewById(R.id.common_header);
        mHeader.showLeft();
        mHeader.setLeftButtonClickListener(new AlarmActivityBackListener(this));
        mHeader.setTitle(getString(R.string.alarm_notification));
        mHeader.hideRight();
        mHeader.setRightViewRes(R.drawable.menu_icon);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.alarm_notification;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
