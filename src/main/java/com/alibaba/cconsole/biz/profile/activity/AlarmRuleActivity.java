/*
 * Lists the alarm rules of one plugin instance. launch passes the plugin id and instance id as
 * string extras, and onCreate reads them back, parsing the plugin id into a long. Cached rules are
 * read from a namespace keyed by both ids and shown first, then a refresh is started. Both refresh
 * and load-more query by instance with a filter string built from the instance id. Results are
 * handed to a single-thread pool task for saving.
 */
package com.alibaba.cconsole.biz.profile.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.cconsole.R;
import com.alibaba.cconsole.biz.profile.adapters.AlarmRuleAdapter;
import com.alibaba.cconsole.cache.bean.GeneralEntity;
import com.alibaba.cconsole.cache.dao.GeneralDao;
import com.alibaba.cconsole.component.d.CountReporter;
import com.alibaba.cconsole.rpc.RpcClient;
import com.alibaba.cconsole.rpc.model.alarm.AlarmEscalationsEntity;
import com.alibaba.cconsole.rpc.model.alarm.AlarmRuleEntity;
import com.alibaba.cconsole.rpc.spi.RequestServices;
import com.alibaba.cconsole.widget.AbstractListActivity;
import com.alibaba.cconsole.widget.Header;
import com.alibaba.wireless.cdk.utils.ThreadPoolUtils;

import java.util.ArrayList;
import java.util.List;

public class AlarmRuleActivity extends AbstractListActivity<AlarmRuleAdapter> {

    /**
     * getAdapter creates this lazily, while getLocalCache uses the field directly, so it must
     * already be set when onCreate reaches getLocalCache.
     */
    AlarmRuleAdapter alarmRuleAdapter;
    long pluginId;
    String instanceId;

    private static final String PLUGIN_ID = "pluginId";
    private static final String INSTANCE_ID = "instanceId";

    private Header mHeader;

    private ListLoadCallback<List<AlarmRuleEntity>> doRefreshCallback;
    private PageLoadCallback<List<AlarmRuleEntity>> doGetMoreCallback;

    /**
     * pluginId is passed as text, but onCreate parses it with Long.parseLong, so it must be
     * decimal digits or onCreate throws NumberFormatException.
     */
    public static void launch(Activity activity, String pluginId, String instanceId) {
        Intent intent = new Intent(activity, AlarmRuleActivity.class);
        intent.putExtra(PLUGIN_ID, pluginId);
        intent.putExtra(INSTANCE_ID, instanceId);
        activity.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These texts are the empty-state message and its hint.
        setNoResultText("您还未添加报警规则");
        setNoResultDescText("请前往云监控PC端控制台创建");
        CountReporter.count(this.getClass(), "Page_InstanceAlarmRule");
        doRefreshCallback = new AlarmRuleListLoader(this, this);
        doGetMoreCallback = new AlarmRuleMoreLoader(this, this);
        Intent intent = getIntent();
        pluginId = Long.parseLong(intent.getStringExtra(PLUGIN_ID));
        instanceId = intent.getStringExtra(INSTANCE_ID);
        mContentListView.setDividerHeight(0);
        // getLocalCache runs after both ids are read because its namespace is built from them.
        getLocalCache();
        doRefresh();
    }


    private void getLocalCache() {
        List<AlarmEscalationsEntity> resultSet = new ArrayList<>();
        // With pluginId 12 and instanceId "i-1", the namespace is "instance_alarm_rule_list12i-1".
        List<GeneralEntity> cache = GeneralDao.queryAllByNameSpace("instance_alarm_rule_list" + String.valueOf(pluginId) + instanceId);
        if (cache != null) {
            for (GeneralEntity e : cache) {
                AlarmEscalationsEntity alarmEscalationsEntity = AlarmEscalationsEntity.base64Decoder(e.moduleData);
                if (alarmEscalationsEntity != null) {
                    resultSet.add(alarmEscalationsEntity);
                }
            }
        }
        // Uses setList with no sections, unlike the sectioned alarm list.
        alarmRuleAdapter.setList(resultSet);
        showCacheResult();
    }


    @Override
    protected void getRefreshResultList() {
        // The filter is built by string concatenation with single quotes, so instanceId i-1 gives
        // {'instanceId':'i-1'}. The page sent is currentPage + 1.
        RpcClient.call(RequestServices.getAlarmRequest()
                .getAlarmByInstance(pluginId, "{'instanceId':'" + instanceId + "'}", mPage.getCurrentPage() + 1L, pageSize), doRefreshCallback);
    }

    @Override
    protected void getMoreResultList() {
        RpcClient.call(RequestServices.getAlarmRequest()
                .getAlarmByInstance(pluginId, "{'instanceId':'" + instanceId + "'}", mPage.getCurrentPage() + 1L, pageSize), doGetMoreCallback);
    }

    final void persistedData(List<AlarmEscalationsEntity> alarmRuleEntityList, boolean hasNext) {
        // Saves run one at a time, in submission order, off the UI thread.
        ThreadPoolUtils.getSingleThreadPool().execute(new AlarmRuleSaveTask(this, hasNext, alarmRuleEntityList));
    }

    @Override
    protected AlarmRuleAdapter getAdapter() {
        if (alarmRuleAdapter == null) {
            alarmRuleAdapter = new AlarmRuleAdapter(this);
            alarmRuleAdapter.setListView(mContentListView);
        }
        return alarmRuleAdapter;
    }

    /**
     * Rule rows are display-only.
     */
    @Override
    protected void listItemClickListener(AdapterView<?> parent, View view, int position) {
        //do nothing
    }


    @Override
    protected void setTitle() {
        mHeader = (Header) findViewById(R.id.common_header);
        mHeader.showLeft();
        mHeader.setLeftButtonClickListener(new AlarmRuleBackListener(this));
        mHeader.setTitle(getString(R.string.alertRule));
        mHeader.hideRight();
        mHeader.setRightViewRes(R.drawable.menu_icon);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_alarm_rule;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
