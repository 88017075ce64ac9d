/*
 * Detail screen for one CDN instance, showing one chart per metric for the time from midnight
 * today until now. startActivity packs the plugin ID, instance ID and name into the intent.
 * onCreate reads them, builds the fixed metric list, creates one result row per metric in sortId
 * order and starts a monitor data request for each. Each DetailChartCallback later stores its data
 * and draws its row if that row is on screen. Clicks handle back, the date picker and alarm rules,
 * while DetailScrollListener shows or hides the header, footer and date cursor.
 */
package com.alibaba.cconsole.biz.plugins.cdn.instance.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.cconsole.R;
import com.alibaba.cconsole.biz.plugins.common.adapters.PluginsMonitorAdapter;
import com.alibaba.cconsole.biz.profile.activity.AlarmRuleActivity;
import com.alibaba.cconsole.cache.bean.MonitorArgsEntity;
import com.alibaba.cconsole.cache.bean.MonitorEntity;
import com.alibaba.cconsole.component.d.CountReporter;
import com.alibaba.cconsole.rpc.RpcClient;
import com.alibaba.cconsole.rpc.spi.RequestServices;
import com.alibaba.cconsole.widget.BaseActivity;
import com.github.clans.fab.FloatingActionButton;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CdnDetailActivity extends BaseActivity implements View.OnClickListener {

    /*插件ID*/
    private static final String PLUGIN_ID = "pluginId";
    /*实例ID*/
    private static final String INSTANCE_ID = "instanceId";
    /*实例NAME*/
    private static final String INSTANCE_NAME = "instance_name";
    /**
     * Epoch milliseconds; both are sent with every data request and also pick the chart date
     * format in the callback.
     */
    long monitorStartTime;
    long monitorStopTime;
    @Bind(R.id.backClickArea)
    RelativeLayout backClickArea;
    @Bind(R.id.timepicker)
    ImageView timepicker;
    @Bind(R.id.detailListContent)
    ListView detailListContent;
    @Bind(R.id.header)
    RelativeLayout header;
    @Bind(R.id.quick_back)
    FloatingActionButton quickBack;
    @Bind(R.id.footer)
    RelativeLayout footer;
    @Bind(R.id.dateCursor)
    TextView dateCursor;
    @Bind(R.id.alertRule)
    TextView alertRule;
    @Bind(R.id.instanceName)
    TextView instanceNameTitle;
    PluginsMonitorAdapter detailMonitorAdapter;
    List<MonitorArgsEntity> monitorArgsEntityList;
    /**
     * Only instanceId and pluginId are filled, from the intent; every metric argument copies these
     * two values.
     */
    MonitorArgsEntity monitorArgsEntity = new MonitorArgsEntity();
    List<MonitorEntity> resultList = new ArrayList<>();
    /**
     * First visible list position at the last scroll event; DetailScrollListener compares against
     * it to tell scroll direction.
     */
    int mPreviousVisibleItem = 0;
    private String pluginId;
    private String instanceId;
    private String instanceName;
    // 日期显示
    SimpleDateFormat mm_dd = new SimpleDateFormat("MM-dd");

    /**
     * instanceName may be null or empty, in which case the title falls back to the instance ID.
     */
    public static void startActivity(Activity fromActivity, String pluginId, String instanceId, String instanceName) {
        Intent intent = new Intent(fromActivity, CdnDetailActivity.class);
        intent.putExtra(PLUGIN_ID, pluginId);
        intent.putExtra(INSTANCE_ID, instanceId);
        intent.putExtra(INSTANCE_NAME, instanceName);
        fromActivity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plugin_detail);
        ButterKnife.bind(this);

        // 默认时间就是按天算
        Calendar calendar = Calendar.getInstance();
        // Zeroing the clock fields makes the start midnight of the current day in the default time
        // zone; the stop is the current moment.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        monitorStartTime = calendar.getTimeInMillis();
        monitorStopTime = System.currentTimeMillis();

        // Must run before the metric list is built, since the metric arguments read the IDs set
        // here.
        initView();

        monitorArgsEntityList = new DetailMetricList(this);

        detailMonitorAdapter = new PluginsMonitorAdapter(this);
        detailListContent.setAdapter(detailMonitorAdapter);

        for (MonitorArgsEntity monitorArgsEntity : monitorArgsEntityList) {
            MonitorEntity monitorEntity = new MonitorEntity();
            monitorEntity.sortId = monitorArgsEntity.sortId;
            monitorEntity.entity = monitorArgsEntity;

            // Inserts at sortId minus one, e.g. QPS with "1" goes to index 0. The metric list adds
            // sortIds 1 to 9 in order, so each index equals the current size; an out-of-order
            // entry would throw IndexOutOfBoundsException.
            resultList.add(Integer.valueOf(monitorArgsEntity.sortId) - 1, monitorEntity);

            // 获取图表数据
            rpcGetMonitorData(monitorArgsEntity, monitorEntity);
        }
        detailMonitorAdapter.setList(resultList);
        detailListContent.setClickable(false);
    }

    /**
     * The filter is a JSON-like string built by concatenation, e.g. instance ID abc gives
     * {'instanceId':'abc'}; the time range is read from the two fields at call time.
     */
    final void rpcGetMonitorData(MonitorArgsEntity monitorArgsEntity, MonitorEntity monitorEntity) {
        RpcClient.call(RequestServices.getMonitorRequest().getMonitorData(monitorArgsEntity.pluginId, "{'instanceId':'" + monitorArgsEntity.instanceId + "'}", monitorArgsEntity.metric, monitorStartTime, monitorStopTime),
            new DetailChartCallback(this, this, monitorEntity, monitorArgsEntity));
    }

    private void initView() {
        Intent intent = getIntent();
        instanceId = intent.getStringExtra(INSTANCE_ID);
        monitorArgsEntity.instanceId = instanceId;
        pluginId = intent.getStringExtra(PLUGIN_ID);
        monitorArgsEntity.pluginId = pluginId;
        instanceName = intent.getStringExtra(INSTANCE_NAME);

        instanceNameTitle.setText(TextUtils.isEmpty(instanceName) ? instanceId : instanceName);

        // 图标
        quickBack.hide(false);
        quickBack.setOnClickListener(this);

        // 告警规则
        alertRule.setVisibility(View.VISIBLE);

        // 时间戳
        dateCursor.setVisibility(View.GONE);
        // The cursor text is filled now but stays hidden until the scroll listener shows it; the
        // format string gets the start and stop dates as MM-dd.
        dateCursor.setText(String.format(getResources().getString(R.string.date_cursor_format),
            mm_dd.format(monitorStartTime), mm_dd.format(monitorStopTime)));

        backClickArea.setOnClickListener(this);

        timepicker.setOnClickListener(this);
        alertRule.setOnClickListener(this);

        View headerView = getLayoutInflater().inflate(R.layout.header_empty_listview, null);
        detailListContent.addHeaderView(headerView);

        detailListContent.setOnScrollListener(new DetailScrollListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backClickArea:
                finish();
                break;
            // The minimum date is 29 days back and the maximum is now, so today plus 29 earlier
            // days can be picked.
            case R.id.timepicker: {
                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.DAY_OF_YEAR, -29);

                startTimePicker(calendar, getString(R.string.data_picker_start), true);
            }
            break;
            case R.id.quick_back:
                CountReporter.count(this.getClass(), "Click_InstanceBack");
                finish();
                break;
            case R.id.alertRule:
                CountReporter.count(this.getClass(), "Click_InstanceAlarmRule");
                AlarmRuleActivity.launch(this, pluginId, instanceId);
                break;
        }
    }

    /**
     * date is both the initial selection and the minimum date; currentIsStart goes to
     * CdnDetailDateListener together with this activity.
     */
    final void startTimePicker(Calendar date, String title, boolean currentIsStart) {
        CountReporter.count(this.getClass(), "Click_ChangeTimeline");

        DatePickerDialog dateDialog = DatePickerDialog.newInstance(
            new CdnDetailDateListener(this, currentIsStart),
            date.get(Calendar.YEAR),
            date.get(Calendar.MONTH),
            date.get(Calendar.DATE));

        dateDialog.setSwitcherVisiable(View.GONE);

        dateDialog.setHeaderTextSize(18);

        dateDialog.setAccentColor(getResources().getColor(R.color.app_main_color_2));

        dateDialog.setMinDate(date);
        dateDialog.setMaxDate(Calendar.getInstance());

        dateDialog.vibrate(false);
        dateDialog.dismissOnPause(true);

        dateDialog.setTitle(title);
        dateDialog.show(getFragmentManager(), "startTimePicker");
    }
}
