/*
 * Detail screen for one instance, showing seven monitor charts. The plugin and instance ids come
 * from the launching intent and are copied into a template argument entity. Each chart row gets an
 * argument entry with its metric and sortId, a MonitorEntity, and an RPC that returns through
 * DetailMonitorCallback, which draws the chart. Scrolling down hides the header and footer, and
 * scrolling up brings them back. The time picker opens a date dialog limited to the last thirty
 * days.
 */
package com.alibaba.cconsole.biz.plugins.ocs.instance.detail;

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

public class OcsDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra keys; startActivity writes them and initView reads them, so both must use the
     * same constants.
     */
    private static final String PLUGIN_ID = "pluginId";
    private static final String INSTANCE_ID = "instanceId";
    private static final String INSTANCE_NAME = "instance_name";

    public static void startActivity(Activity context, String pluginId, String instanceId, String instanceName) {
        Intent intent = new Intent(context, OcsDetailActivity.class);
        intent.putExtra(PLUGIN_ID, pluginId);
        intent.putExtra(INSTANCE_NAME, instanceName);
        intent.putExtra(INSTANCE_ID, instanceId);
        context.startActivity(intent);
    }

    /**
     * Holds the plugin and instance ids read from the intent; each metric entry copies its ids
     * from here.
     */
    MonitorArgsEntity monitorArgsEntity = new MonitorArgsEntity();
    /**
     * Chart rows in sortId order, shared with the adapter.
     */
    List<MonitorEntity> resultList = new ArrayList<>();
    @Bind(R.id.backClickArea)
    RelativeLayout backClickArea;
    @Bind(R.id.timepicker)
    ImageView timepicker;
    @Bind(R.id.detailListContent)
    ListView detailListContent;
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

    private String instanceName;
    private String pluginId;
    private String instanceId;


    /**
     * Query window used by every request: from local midnight today up to the moment the screen
     * was created.
     */
    long monitorStartTime;
    long monitorStopTime;

    /**
     * First visible item seen at the last scroll event, used to tell which way the list is moving.
     */
    int mPreviousVisibleItem = 0;

    SimpleDateFormat mm_dd = new SimpleDateFormat("MM-dd");
    PluginsMonitorAdapter detailMonitorAdapter;
    List<MonitorArgsEntity> monitorArgsEntityList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plugin_detail);
        ButterKnife.bind(this);

        // Clearing the hour, minute, second and millisecond fields gives today's local midnight,
        // e.g. 14:35:10.250 becomes 00:00:00.000 on the same day.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        monitorStartTime = calendar.getTimeInMillis();
        monitorStopTime = System.currentTimeMillis();

        // Must run before the metric list is built, because the entries below copy their ids from
        // monitorArgsEntity.
        initView();

        // Inside each anonymous MonitorArgsEntity, instanceId, pluginId, metric and sortId resolve
        // to the new entry's own inherited fields, while monitorArgsEntity is the activity's
        // template.
        monitorArgsEntityList = new ArrayList<MonitorArgsEntity>(){{
            add(new MonitorArgsEntity(){{
                instanceId = monitorArgsEntity.instanceId;
                pluginId = monitorArgsEntity.pluginId;
                metric = "UsedMemCache";
                sortId = "1";
            }});
            add(new MonitorArgsEntity(){{
                instanceId = monitorArgsEntity.instanceId;
                pluginId = monitorArgsEntity.pluginId;
                metric = "HitRate";
                sortId = "2";
            }});
            add(new MonitorArgsEntity(){{
                instanceId = monitorArgsEntity.instanceId;
                pluginId = monitorArgsEntity.pluginId;
                metric = "UsedQps";
                sortId = "3";
            }});
            add(new MonitorArgsEntity(){{
                instanceId = monitorArgsEntity.instanceId;
                pluginId = monitorArgsEntity.pluginId;
                metric = "ItemCount";
                sortId = "4";
            }});
            add(new MonitorArgsEntity(){{
                instanceId = monitorArgsEntity.instanceId;
                pluginId = monitorArgsEntity.pluginId;
                metric = "IntranetIn";
                sortId = "5";
            }});
            add(new MonitorArgsEntity(){{
                instanceId = monitorArgsEntity.instanceId;
                pluginId = monitorArgsEntity.pluginId;
                metric = "IntranetOut";
                sortId = "6";
            }});
            add(new MonitorArgsEntity(){{
                instanceId = monitorArgsEntity.instanceId;
                pluginId = monitorArgsEntity.pluginId;
                metric = "Evict";
                sortId = "7";
            }});
        }};
        detailMonitorAdapter = new PluginsMonitorAdapter(this);
        detailListContent.setAdapter(detailMonitorAdapter);

        for (MonitorArgsEntity monitorArgsEntity : monitorArgsEntityList) {
            MonitorEntity entity = new MonitorEntity();
            entity.sortId = monitorArgsEntity.sortId;
            entity.entity = monitorArgsEntity;
            // An entry with sortId n goes in at index n-1. With sortIds 1 to 7 in order, each
            // index equals the current size (sortId "3" lands at 2 after two rows). A sortId out
            // of sequence would throw IndexOutOfBoundsException.
            resultList.add(Integer.valueOf(monitorArgsEntity.sortId)-1, entity);
            // The request starts before the adapter gets the list, so its callback can find the
            // row once the list is set.
            rpcGetMonitorData(monitorArgsEntity, entity);
        }
        detailMonitorAdapter.setList(resultList);
        detailListContent.setClickable(false);
    }

    final void rpcGetMonitorData(final MonitorArgsEntity monitorArgsEntity, final MonitorEntity entity) {
        // The filter is built as text with single quotes, e.g. instance "abc" gives
        // {'instanceId':'abc'}. The shared start and stop times bound the query.
        RpcClient.call(RequestServices.getMonitorRequest().getMonitorData(monitorArgsEntity.pluginId,
                "{'instanceId':'" + monitorArgsEntity.instanceId + "'}", monitorArgsEntity.metric,
                monitorStartTime, monitorStopTime), new DetailMonitorCallback(this, this, entity, monitorArgsEntity));
    }

    private void initView() {
        Intent intent = getIntent();
        instanceId = intent.getStringExtra(INSTANCE_ID);
        monitorArgsEntity.instanceId  = instanceId;
        pluginId = intent.getStringExtra(PLUGIN_ID);
        monitorArgsEntity.pluginId = pluginId;

        // The quick-back button starts hidden without animation; scrolling down shows it.
        quickBack.hide(false);
        quickBack.setOnClickListener(this);
        instanceName = intent.getStringExtra(INSTANCE_NAME);
        // Falls back to the instance id when no name was passed or the name is empty.
        instanceNameTitle.setText(TextUtils.isEmpty(instanceName) ? instanceId : instanceName);
        alertRule.setVisibility(View.VISIBLE);
        dateCursor.setVisibility(View.GONE);
        // The date cursor text uses both ends of the window, so on first open both dates are
        // today, in MM-dd form.
        dateCursor.setText(String.format(getResources().getString(R.string.date_cursor_format),mm_dd.format(monitorStartTime),mm_dd.format(monitorStopTime))) ;
        backClickArea.setOnClickListener(this);
        timepicker.setOnClickListener(this);
        alertRule.setOnClickListener(this);

        // The empty header takes list position 0 above the chart rows.
        detailListContent.addHeaderView(getLayoutInflater().inflate(R.layout.header_empty_listview, null));

        detailListContent.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // A larger first visible index means the user scrolled down. Footer visibility
                // serves as the state flag, so the hide animations run only once per change of
                // direction.
                if (firstVisibleItem > mPreviousVisibleItem) {
                    if(footer.getVisibility() == View.VISIBLE) {
                        footer.startAnimation(AnimationUtils.loadAnimation(OcsDetailActivity.this, R.anim.fab_down));
                        header.startAnimation(AnimationUtils.loadAnimation(OcsDetailActivity.this, R.anim.header_up));
                        dateCursor.startAnimation(AnimationUtils.loadAnimation(OcsDetailActivity.this, R.anim.cursor_right));
                        footer.setVisibility(View.INVISIBLE);
                        dateCursor.setVisibility(View.VISIBLE);
                        header.setVisibility(View.GONE);
                    }
                    quickBack.show(true);
                } else if (firstVisibleItem < mPreviousVisibleItem) {
                    if(footer.getVisibility() == View.INVISIBLE) {
                        footer.startAnimation(AnimationUtils.loadAnimation(OcsDetailActivity.this, R.anim.fab_up));
                        header.startAnimation(AnimationUtils.loadAnimation(OcsDetailActivity.this, R.anim.header_down));
                        dateCursor.startAnimation(AnimationUtils.loadAnimation(OcsDetailActivity.this, R.anim.cursor_left));
                        footer.setVisibility(View.VISIBLE);
                        dateCursor.setVisibility(View.GONE);
                        header.setVisibility(View.VISIBLE);
                    }
                    quickBack.hide(true);
                }
                // Updated after the comparison so the next event is measured against this one.
                mPreviousVisibleItem = firstVisibleItem;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backClickArea:
                finish();
                break;
            case R.id.timepicker:
                Calendar startDate = Calendar.getInstance();
                // Going back 29 days makes a 30-day range that includes today.
                startDate.add(Calendar.DAY_OF_YEAR, -29);
                startTimePicker(startDate, getString(R.string.data_picker_start), true);
                break;
            case R.id.quick_back:
                CountReporter.count(this.getClass(), "Click_InstanceBack");
                finish();
                break;
            case R.id.alertRule:
                CountReporter.count(this.getClass(), "Click_InstanceAlarmRule");
                AlarmRuleActivity.launch(this, pluginId, instanceId);
                break;
            default:
                break;
        }
    }

    /**
     * The given calendar is both the date shown first and the earliest date allowed, and today is
     * the latest. The picked date goes to DetailDateSetListener together with isStartPick.
     */
    final void startTimePicker(Calendar calendar, String title, boolean isStartPick) {
        CountReporter.count(OcsDetailActivity.this.getClass(), "Click_ChangeTimeline");
        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(new DetailDateSetListener(this,isStartPick),
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.setSwitcherVisiable(View.GONE);
        datePickerDialog.setHeaderTextSize(18);
        datePickerDialog.setAccentColor(getResources().getColor(R.color.app_main_color_2));
        datePickerDialog.setMinDate(calendar);
        datePickerDialog.setMaxDate(Calendar.getInstance());
        datePickerDialog.vibrate(false);
        datePickerDialog.dismissOnPause(true);
        datePickerDialog.setTitle(title);
        datePickerDialog.show(getFragmentManager(), "startTimePicker");
    }
}
