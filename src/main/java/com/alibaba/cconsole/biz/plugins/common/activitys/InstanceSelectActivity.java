/*
 * Lets the user pick instances of a plugin, up to a limit, and follow one metric on them.
 * startActivity passes the metric and plugin id as extras. onCreate binds the views, reads the
 * extras in initView, sets the selection limit and then requests the instance list, which
 * InstanceRefreshCallback puts into the adapter. Item clicks keep the checked count within the
 * limit and update the confirm button. A click on confirm sends the chosen instance ids as JSON in
 * an add-follow request, and AddFollowCallback handles the reply.
 */
package com.alibaba.cconsole.biz.plugins.common.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.cconsole.MainApplication;
import com.alibaba.cconsole.R;
import com.alibaba.cconsole.biz.plugins.common.adapters.InstanceSelectListAdapter;
import com.alibaba.cconsole.common.ConstStore;
import com.alibaba.cconsole.rpc.RpcClient;
import com.alibaba.cconsole.rpc.model.plugins.CommonInstanceEntity;
import com.alibaba.cconsole.rpc.spi.RequestServices;
import com.alibaba.cconsole.widget.AbstractListActivity;
import com.alibaba.cconsole.widget.Header;
import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

public class InstanceSelectActivity extends AbstractListActivity<InstanceSelectListAdapter>
        implements View.OnClickListener {


    private final static String METRIC = "METRIC";
    private final static String PLUGINID = "PLUGINID";
    /**
     * Built in initView and passed to every refresh request, so initView has to run before
     * doRefresh.
     */
    private AbstractListActivity<InstanceSelectListAdapter>.ListLoadCallback<List<CommonInstanceEntity>> doInstanceRefreshCallback;
    @Bind(R.id.common_header)
    Header commonHeader;
    @Bind(R.id.confirm)
    Button confirm;

    /**
     * Limit used for metrics not on the blacklist; read from config, falling back to 4 when the
     * value is not a number.
     */
    private int mutiStatCount;

    public static void startActivity(Activity activity, String metric, String pluginId) {
        Intent intent = new Intent(activity, InstanceSelectActivity.class);
        intent.putExtra(METRIC, metric);
        intent.putExtra(PLUGINID, pluginId);
        activity.startActivity(intent);
    }

    private String metric;

    private String pluginId;

    /**
     * Static, so the limit is shared with ConfirmResetTask and across picker instances; initView
     * overwrites it on each create.
     */
    static int maxSelectInstanceCount = 1;

    int currentSelectInstanceCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        initView();
        doRefresh();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_instance_select;
    }

    InstanceSelectListAdapter instanceSelectListAdapter;

    @Override
    protected InstanceSelectListAdapter getAdapter() {
        if (instanceSelectListAdapter == null) {
            instanceSelectListAdapter = new InstanceSelectListAdapter(this);
            instanceSelectListAdapter.setListView(mContentListView);
        }
        return instanceSelectListAdapter;
    }

    @Override
    protected void setTitle() {

    }

    private void initView() {
        Intent intent = getIntent();
        metric = intent.getStringExtra(METRIC);
        pluginId = intent.getStringExtra(PLUGINID);
        String blackList = ConstStore.getValeByPrefix("stat", "blacklist");
        try {
            // Integer.valueOf throws NumberFormatException on a null or non-numeric value, and the
            // catch turns that into a limit of 4.
            mutiStatCount = Integer.valueOf(ConstStore.getNormalValue("statmuticount"));
        } catch (NumberFormatException e) {
            mutiStatCount = 4;
            MainApplication.getmInstance().getLogger().logd("aliyun_cconsole", "get stat count error.");
        }
        // contains is a substring test, so a metric that appears anywhere in the blacklist string
        // is limited to one instance; any other metric gets mutiStatCount, for example 4.
        maxSelectInstanceCount = blackList.contains(metric) ? 1 : mutiStatCount;
        confirm.setEnabled(false);
        confirm.setOnClickListener(this);
        confirm.setText(String.format(getString(R.string.instance_select_count), 0, maxSelectInstanceCount));
        commonHeader.setTitle(ConstStore.getNormalValue(metric));
        commonHeader.showLeft();
        commonHeader
                .setLeftButtonClickListener(new FinishClickListener(this));
        // Multiple-choice mode makes the ListView track checked positions, which the click
        // handlers read.
        mContentListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        doInstanceRefreshCallback = new InstanceRefreshCallback(this, this);

    }

    /**
     * 更新已选中数量
     */
    private void updateSeletedCount(boolean isAdd) {
        // The counter changes before formatting, so the text shows the new total; for example,
        // checking a second row with a limit of 4 shows 2 of 4.
        if (isAdd) {
            confirm.setText(String.format(getString(R.string.instance_select_count), ++currentSelectInstanceCount, maxSelectInstanceCount));
        } else {
            confirm.setText(String.format(getString(R.string.instance_select_count), --currentSelectInstanceCount, maxSelectInstanceCount));
        }

        if (currentSelectInstanceCount != 0) {
            confirm.setTextColor(getResources().getColor(R.color.app_main_color_2));
            confirm.setEnabled(true);
        } else {
            confirm.setTextColor(getResources().getColor(R.color.grey));
            confirm.setEnabled(false);
        }
    }

    @Override
    protected void getRefreshResultList() {
        rpcGetInstanceList(pluginId);
    }

    @Override
    protected void getMoreResultList() {

    }

    @Override
    protected void listItemClickListener(AdapterView<?> arg0, View arg1, int arg2) {
        // The ListView has already toggled the row by the time this runs. A count over the limit
        // therefore means this click checked one row too many, and unchecking it undoes that
        // without touching the counter. For example, with a limit of 1 and one row checked, a
        // newly clicked second row is cleared.
        if (mContentListView.getCheckedItemCount() > maxSelectInstanceCount) {
            mContentListView.setItemChecked(arg2, false);
        } else {
            instanceSelectListAdapter.notifyDataSetChanged();
            if (mContentListView.isItemChecked(arg2)) {
                updateSeletedCount(true);
            } else {
                updateSeletedCount(false);
            }
        }
    }

    private void rpcGetInstanceList(String pluginId) {
        RpcClient.call(RequestServices.getMonitorRequest().getFollowInstance(pluginId), doInstanceRefreshCallback);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm:
                // Disabled while the request runs so the same selection is not sent twice;
                // AddFollowCallback either closes the picker or restores the button.
                confirm.setEnabled(false);
                confirm.setTextColor(getResources().getColor(R.color.grey));
                confirm.setText(getString(R.string.instance_adding));

                List<CommonInstanceEntity> dataList = new ArrayList<>();
                SparseBooleanArray posArrays = mContentListView.getCheckedItemPositions();
                // getCheckedItemPositions can keep false entries for rows that were unchecked, so
                // only true values are collected.
                for (int i = 0; i < posArrays.size(); i++) {
                    if (posArrays.valueAt(i) == true) {
                        CommonInstanceEntity chooseInstance = new CommonInstanceEntity();
                        chooseInstance.instanceId = ((CommonInstanceEntity) mContentListView.getAdapter().getItem(posArrays.keyAt(i))).instanceId;
                        dataList.add(chooseInstance);
                    }
                }

                // Sends the plugin, the metric and the JSON array of ids; AddFollowCallback
                // handles the reply.
                RpcClient.call(RequestServices.getMonitorRequest().addMetricFollow(pluginId, metric, JSON.toJSONString(dataList)),
                        new AddFollowCallback(this, this)
                );
                break;
        }
    }
}
