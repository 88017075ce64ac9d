/*
 * Shows five monitoring charts for one RDS instance, named by the plugin id, instance id and name
 * that startActivity passes as Intent extras. onCreate sets the default range from today's
 * midnight to now, reads the extras into monitorArgsEntity, builds one MonitorArgsEntity per
 * metric and sends one request per metric through rpcGetMonitorData; each MonitorDataCallback
 * fills its MonitorEntity and draws its row. The time picker button starts the two-step pick
 * handled by DateRangeListener, which resets both range fields and reloads every metric. Scrolling
 * down hides the header and footer and shows the date label; scrolling up reverses this.
 */
package com.alibaba.cconsole.biz.plugins.rds.instance.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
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

public class RdsDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Extra keys shared by startActivity and initView.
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
    @Bind(R.id.header)
    RelativeLayout header;
    @Bind(R.id.quick_back)
    FloatingActionButton quickBack;
    @Bind(R.id.dateCursor)
    TextView dateCursor;
    @Bind(R.id.footer)
    RelativeLayout footer;
    @Bind(R.id.alertRule)
    TextView alertRule;
    @Bind(R.id.instanceName)
    TextView instanceNameTitle;


    /**
     * Range bounds in epoch milliseconds, read by every request, by the date label and by
     * MonitorDataCallback's formatter; DateRangeListener overwrites both.
     */
    long monitorStartTime;
    long monitorStopTime;

    PluginsMonitorAdapter rdsDetailMonitorAdapter;
    List<MonitorArgsEntity> monitorArgsEntityList;
    /**
     * Holds the ids from the Intent; each metric entry copies them once when it is constructed.
     */
    MonitorArgsEntity monitorArgsEntity = new MonitorArgsEntity();
    /**
     * Kept in sortId order by index, and the same list is handed to the adapter.
     */
    List<MonitorEntity> resultList = new ArrayList<>();

    private String pluginId;

    private String instanceId;

    private String instanceName;

    /**
     * First visible position seen by the previous onScroll call, compared to tell scroll
     * direction.
     */
    int mPreviousVisibleItem = 0;

    /**
     * Month-day text for the date label, such as 03-09.
     */
    SimpleDateFormat mm_dd = new SimpleDateFormat("MM-dd");

    /**
     * The three strings come back in initView under the same keys.
     */
    public static void startActivity(Activity activity, String pluginId, String instanceId, String instanceName) {
        Intent intent = new Intent(activity, RdsDetailActivity.class);
        intent.putExtra(PLUGIN_ID, pluginId);
        intent.putExtra(INSTANCE_ID, instanceId);
        intent.putExtra(INSTANCE_NAME, instanceName);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plugin_detail);
        ButterKnife.bind(this);
        // Zeroing hour, minute, second and millisecond gives today's midnight, so a launch at
        // 14:30 covers 00:00 to 14:30 today.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        monitorStartTime = calendar.getTimeInMillis();
        monitorStopTime = System.currentTimeMillis();
        // Must run after the range is set, because the label formats it, and before the metric
        // list, because each entry copies ids from monitorArgsEntity.
        initView();

        // Each entry is an anonymous subclass whose initializer copies the ids at construction;
        // sortIds 1 to 5 fix the row order, with disk usage first.
        monitorArgsEntityList = new ArrayList<MonitorArgsEntity>(){
            {
                add(new MonitorArgsEntity(){
                    {
                        this.instanceId = monitorArgsEntity.instanceId;
                        this.pluginId = monitorArgsEntity.pluginId;
                        this.metric = "DiskUsage";
                        this.sortId = "1";
                    }
                });
                add(new MonitorArgsEntity(){
                    {
                        this.instanceId = monitorArgsEntity.instanceId;
                        this.pluginId = monitorArgsEntity.pluginId;
                        this.metric = "CpuUsage";
                        this.sortId = "2";
                    }
                });

                add(new MonitorArgsEntity(){
                    {
                        this.instanceId = monitorArgsEntity.instanceId;
                        this.pluginId = monitorArgsEntity.pluginId;
                        this.metric = "MemoryUsage";
                        this.sortId = "3";
                    }
                });

                add(new MonitorArgsEntity(){
                    {
                        this.instanceId = monitorArgsEntity.instanceId;
                        this.pluginId = monitorArgsEntity.pluginId;
                        this.metric = "ConnectionUsage";
                        this.sortId = "4";
                    }
                });

                add(new MonitorArgsEntity(){
                    {
                        this.instanceId = monitorArgsEntity.instanceId;
                        this.pluginId = monitorArgsEntity.pluginId;
                        this.metric = "IOPSUsage";
                        this.sortId = "5";
                    }
                });

            }

        };

        rdsDetailMonitorAdapter = new PluginsMonitorAdapter(this);
        detailListContent.setAdapter(rdsDetailMonitorAdapter);

        // Inserting at sortId minus 1 relies on this ascending order from 1; a gap in sortIds
        // would make add throw IndexOutOfBoundsException.
        for (final MonitorArgsEntity entity:monitorArgsEntityList) {
            final MonitorEntity monitorEntity = new MonitorEntity();
            monitorEntity.sortId = entity.sortId;
            monitorEntity.entity = entity;
            resultList.add(Integer.valueOf(entity.sortId) - 1, monitorEntity);
            // Each request goes out at once, and its callback stores the reply on this
            // monitorEntity.
            rpcGetMonitorData(entity, monitorEntity);
        }
        rdsDetailMonitorAdapter.setList(resultList);
        // Rows only show charts, so list taps are turned off.
        detailListContent.setClickable(false);
    }

    /**
     * The instance filter is a single-quoted JSON-like string, so instance abc gives
     * {'instanceId':'abc'}. The range is read at call time, so both bounds must be set before
     * calling.
     */
    final void rpcGetMonitorData(final MonitorArgsEntity entity, final MonitorEntity monitorEntity) {
        RpcClient.call(RequestServices.getMonitorRequest().
                getMonitorData(entity.pluginId, "{'instanceId':'" + entity.instanceId + "'}", entity.metric,
                        monitorStartTime, monitorStopTime), new MonitorDataCallback(this, this, monitorEntity, entity));
    }

    private void initView() {
        Intent intent = getIntent();
        instanceId = intent.getStringExtra(INSTANCE_ID);
        monitorArgsEntity.instanceId = instanceId;
        pluginId = intent.getStringExtra(PLUGIN_ID);
        monitorArgsEntity.pluginId = pluginId;
        instanceName = intent.getStringExtra(INSTANCE_NAME);
        // Falls back to the instance id when the name is null or empty.
        instanceNameTitle.setText(TextUtils.isEmpty(instanceName) ? instanceId : instanceName);
        // Starts hidden without animation and appears once the list scrolls down.
        quickBack.hide(false);
        quickBack.setOnClickListener(this);

        alertRule.setOnClickListener(this);
        alertRule.setVisibility(View.VISIBLE);

        // Hidden while the header shows; the text is filled now so it is ready when the label
        // slides in.
        dateCursor.setVisibility(View.GONE);
        dateCursor.setText(String.format(getResources().getString(R.string.date_cursor_format),
                mm_dd.format(monitorStartTime), mm_dd.format(monitorStopTime)));
        backClickArea.setOnClickListener(this);
        timepicker.setOnClickListener(this);

        // Adds an empty header row, which ListView positions count as position 0.
        detailListContent.addHeaderView(getLayoutInflater().inflate(R.layout.header_empty_listview, null));
        detailListContent.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // A higher first visible position means scrolling down; the visibility check runs
                // the animations only on the first step, not on every scroll event.
                if (firstVisibleItem > mPreviousVisibleItem) {
                    if (header.getVisibility() == View.VISIBLE) {
                        // 下移
                        footer.startAnimation(AnimationUtils.loadAnimation(RdsDetailActivity.this,
                                R.anim.fab_down));
                        header.startAnimation(AnimationUtils.loadAnimation(RdsDetailActivity.this,
                                R.anim.header_up));
                        dateCursor.startAnimation(AnimationUtils.loadAnimation(RdsDetailActivity.this,
                                R.anim.cursor_right));
                        // 隐藏顶部和底部的界面
                        dateCursor.setVisibility(View.VISIBLE);
                        footer.setVisibility(View.INVISIBLE);
                        header.setVisibility(View.GONE);
                    }
                    quickBack.show(true);
                } else if (firstVisibleItem < mPreviousVisibleItem) {
                    // Scrolling up restores the header and footer only if they were hidden, then
                    // hides quick back.
                    if (header.getVisibility() == View.GONE) {
                        // 上移
                        footer.startAnimation(AnimationUtils.loadAnimation(RdsDetailActivity.this,
                                R.anim.fab_up));
                        // 显示顶部和底部的界面
                        footer.setVisibility(View.VISIBLE);
                        header.startAnimation(AnimationUtils.loadAnimation(RdsDetailActivity.this,
                                R.anim.header_down));
                        dateCursor.startAnimation(AnimationUtils.loadAnimation(RdsDetailActivity.this,
                                R.anim.cursor_left));
                        dateCursor.setVisibility(View.GONE);
                        header.setVisibility(View.VISIBLE);
                    }
                    quickBack.hide(true);
                }
                // 记录已经向下偏移的位置
                mPreviousVisibleItem = firstVisibleItem;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Both the back area and quick back close the screen, but only quick back is counted.
        switch (v.getId()) {
            case R.id.backClickArea:
                finish();
                break;
            case R.id.timepicker:
                Calendar calendar = Calendar.getInstance();
                // Going back 29 days lets the first picker open on, and not go earlier than, a day
                // 30 days back counting today: today 30 April gives 1 April.
                calendar.add(Calendar.DAY_OF_YEAR, -29);
                startTimePicker(calendar, getString(R.string.data_picker_start), true);
                CountReporter.count(getClass(), "Click_ChangeTimeline");
                break;
            case R.id.quick_back:
                CountReporter.count(getClass(), "Click_InstanceBack");
                finish();
                break;
            case R.id.alertRule:
                AlarmRuleActivity.launch(RdsDetailActivity.this, pluginId, instanceId);
                CountReporter.count(getClass(), "Click_InstanceAlarmRule");
                break;
        }
    }

    /**
     * Opens a date picker at the given day, with that day as the earliest choice and today as the
     * latest; startOrStop tells DateRangeListener which step it handles. For the end step, the
     * minimum date is the picked start day, which DateRangeListener later reads back through
     * getMinDate.
     */
    final void startTimePicker(Calendar calendar, String title, boolean startOrStop) {
        CountReporter.count(getClass(), "ChangeTimeline");
        DatePickerDialog dpd = DatePickerDialog.newInstance(new DateRangeListener(this, startOrStop),
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dpd.setSwitcherVisiable(View.GONE);
        dpd.setHeaderTextSize(18);

        int mCheckedRadioMainColor = getResources().getColor(R.color.app_main_color_2);
        dpd.setAccentColor(mCheckedRadioMainColor);
        // The same calendar serves as the first shown day and the lower bound.
        dpd.setMinDate(calendar);
        Calendar endDay = Calendar.getInstance();
        dpd.setMaxDate(endDay);
        dpd.vibrate(false);
        // The picker closes when the activity pauses, so the pick must be finished in one visit.
        dpd.dismissOnPause(true);
        dpd.setTitle(title);
        dpd.show(getFragmentManager(), "startTimePicker");
    }


}
