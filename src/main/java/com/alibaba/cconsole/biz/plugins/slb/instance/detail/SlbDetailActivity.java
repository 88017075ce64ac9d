/*
 * Shows monitor charts for one SLB instance over a chosen time range. startActivity passes the
 * plugin id, instance id and name as extras, which initView reads. onCreate builds the seven
 * metric requests from MonitorArgsList, makes one MonitorEntity slot per metric in resultList, and
 * sends one RPC per metric; its MonitorDataCallback fills that slot and draws the chart.
 * DetailScrollListener and TimePickerDateListener work on this activity's package-private fields.
 * The latter resets monitorStartTime and monitorStopTime and requests every metric again.
 */
package com.alibaba.cconsole.biz.plugins.slb.instance.detail;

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

public class SlbDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra keys shared by startActivity and initView.
     */
    private static final String PLUGIN_ID = "pluginId";
    private static final String INSTANCE_ID = "instanceId";
    private static final String INSTANCE_NAME = "instance_name";

    @Bind(R.id.backClickArea)
    RelativeLayout backClickArea;
    @Bind(R.id.timepicker)
    ImageView timepicker;
    @Bind(R.id.detailListContent)
    ListView detailListContent;

    /**
     * Created in onCreate after the views are bound; MonitorDataCallback uses it to find rows by
     * sortId and draw their charts.
     */
    PluginsMonitorAdapter detailMonitorAdapter;
    @Bind(R.id.alertRule)
    TextView alertRule;
    @Bind(R.id.header)
    RelativeLayout header;
    @Bind(R.id.quick_back)
    FloatingActionButton quickBack;
    @Bind(R.id.footer)
    RelativeLayout footer;
    @Bind(R.id.dateCursor)
    TextView dateCursor;
    @Bind(R.id.instanceName)
    TextView instanceNameTitle;
    /**
     * Holds only the instance and plugin ids taken from the intent; each metric entry copies them
     * from here.
     */
    MonitorArgsEntity monitorArgsEntity =  new MonitorArgsEntity();
    /**
     * The seven metric requests, kept so the date listener can run them again for a new range.
     */
    List<MonitorArgsEntity> monitorArgsEntityList;
    /**
     * One MonitorEntity per metric at index sortId minus one; the same list is handed to the
     * adapter.
     */
    List<MonitorEntity> resultList = new ArrayList<>();
    /**
     * Query range in epoch milliseconds, read when each RPC is built and when the date cursor text
     * is formatted.
     */
    long monitorStartTime;
    long monitorStopTime;
    /**
     * First visible row index at the last scroll callback; DetailScrollListener compares against
     * it to find the scroll direction.
     */
    int mPreviousVisibleItem = 0;

    private String pluginId;
    private String instanceId;

    private String instanceName;

    /**
     * Formats the range ends for the date cursor, for example 5 March as 03-05.
     */
    SimpleDateFormat mm_dd = new SimpleDateFormat("MM-dd");

    public static void startActivity(Activity ctx, String pluginId, String instanceId, String instanceName) {

        Intent target = new Intent(ctx, SlbDetailActivity.class);
        target.putExtra(PLUGIN_ID, pluginId);
        target.putExtra(INSTANCE_ID, instanceId);
        target.putExtra(INSTANCE_NAME, instanceName);
        ctx.startActivity(target);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plugin_detail);
        ButterKnife.bind(this);
        // The start defaults to midnight today in the device time zone and the stop to now, so the
        // first charts cover today so far.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        monitorStartTime = calendar.getTimeInMillis();
        monitorStopTime = System.currentTimeMillis();
        // initView must run before MonitorArgsList is built, because each metric entry copies
        // instanceId and pluginId from monitorArgsEntity, which initView fills from the intent.
        initView();
        monitorArgsEntityList = new MonitorArgsList(this);
        detailMonitorAdapter  = new PluginsMonitorAdapter(this);
        detailListContent.setAdapter(detailMonitorAdapter);
        MonitorEntity monitorEntity = null;
        for (MonitorArgsEntity entity : monitorArgsEntityList) {
            monitorEntity = new MonitorEntity();
            monitorEntity.sortId = entity.sortId;
            monitorEntity.entity = entity;
            // Inserting at sortId minus one works because MonitorArgsList yields sortIds 1 to 7 in
            // order, so each insert lands at the end: sortId 3 goes to index 2 while the list
            // holds two slots. An entry out of order would make add throw
            // IndexOutOfBoundsException.
            resultList.add(Integer.valueOf(entity.sortId) - 1, monitorEntity);
            // Each request gets its own callback holding this slot, so its reply fills only its
            // own entity.
            rpcGetMonitorData(entity, monitorEntity);
        }
        // The list reaches the adapter once every slot exists, while replies may still be pending.
        detailMonitorAdapter.setList(resultList);
        detailListContent.setClickable(false);
    }

    /**
     * @param monitorArgsEntity 参数结构
     * @param monitorEntity 监控实体
     */
    final void rpcGetMonitorData(final MonitorArgsEntity monitorArgsEntity, final MonitorEntity monitorEntity) {
        // The instance filter is sent as a single-quoted JSON-like string: an instance id abc
        // gives {'instanceId':'abc'}. The range is read from the fields at the time of the call.
        RpcClient.call(RequestServices.getMonitorRequest().getMonitorData(monitorArgsEntity.pluginId,
                "{'instanceId':'" + monitorArgsEntity.instanceId + "'}",
                monitorArgsEntity.metric, monitorStartTime, monitorStopTime),
                new MonitorDataCallback(this, this, monitorEntity, monitorArgsEntity));

    }

    private void initView() {
        Intent intent = getIntent();
        instanceId = intent.getStringExtra(INSTANCE_ID);
        monitorArgsEntity.instanceId = instanceId;
        pluginId = intent.getStringExtra(PLUGIN_ID);
        monitorArgsEntity.pluginId = pluginId;
        // quickBack starts hidden without animation; the scroll listener shows it once the list
        // moves down.
        quickBack.hide(false);
        quickBack.setOnClickListener(this);
        instanceName = intent.getStringExtra(INSTANCE_NAME);
        // Falls back to the instance id as the title when no name was passed or the name is empty.
        instanceNameTitle.setText(TextUtils.isEmpty(instanceName) ? instanceId : instanceName );
        alertRule.setVisibility(View.VISIBLE);
        // The date cursor stays hidden until scrolling down hides the header.
        dateCursor.setVisibility(View.GONE);
        dateCursor.setText(String.format(getResources().getString(R.string.date_cursor_format),
                mm_dd.format(monitorStartTime), mm_dd.format(monitorStopTime)));
        backClickArea.setOnClickListener(this);
        timepicker.setOnClickListener(this);
        alertRule.setOnClickListener(this);
        // A blank header row is added before onCreate sets the adapter; older Android ListView
        // versions require header views to be added before setAdapter.
        detailListContent.addHeaderView(getLayoutInflater().inflate(R.layout.header_empty_listview, null));
        detailListContent.setOnScrollListener(new DetailScrollListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backClickArea:
                finish();
                break;
            case R.id.timepicker:
                Calendar calendar1 = Calendar.getInstance();
                // The start picker opens 29 days back, which is also its minimum date, so a range
                // can begin at most 29 days before today.
                calendar1.add(Calendar.DAY_OF_YEAR, -29);
                startTimePicker(calendar1, getString(R.string.data_picker_start), true);
                break;
            case R.id.quick_back:
                CountReporter.count(getClass(), "Click_InstanceBack");
                finish();
                break;
            case R.id.alertRule:
                AlarmRuleActivity.launch(this, pluginId, instanceId);
                CountReporter.count(getClass(), "Click_InstanceAlarmRule");
                break;
            default:
                break;
        }
    }

    /**
     * Shows a date dialog whose initial and earliest selectable day are both the given calendar
     * and whose latest is today. startDate tells the listener whether this is the first pick or
     * the second.
     */
    final void startTimePicker(Calendar calendar, String title, boolean startDate) {
        CountReporter.count(getClass(), "Click_ChangeTimeline");
        DatePickerDialog dpd = DatePickerDialog.newInstance(
                new TimePickerDateListener(this, startDate),
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
        );
        dpd.setSwitcherVisiable(View.GONE);
        dpd.setHeaderTextSize(18);
        dpd.setAccentColor(getResources().getColor(R.color.app_main_color_2));
        dpd.setMinDate(calendar);
        dpd.setMaxDate(Calendar.getInstance());
        dpd.vibrate(true);
        dpd.dismissOnPause(true);
        dpd.setTitle(title);
        dpd.show(getFragmentManager(), "startTimePicker");
    }
}
