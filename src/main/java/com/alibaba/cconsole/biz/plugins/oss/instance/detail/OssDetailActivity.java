/*
 * Shows an OSS instance's monitoring charts, with one list row per metric, for a chosen time
 * window. onCreate sets the window from local midnight to now and reads the plugin and instance
 * ids from the launching intent. It then builds one MonitorEntity per metric in sortId order and
 * fires one request for each; MonitorDataCallback later draws each answer into its row. The
 * timepicker button opens two date pickers in turn through TimePickerDateSetListener, which resets
 * the window and repeats the requests. A scroll listener swaps the header for a date cursor when
 * scrolling down and swaps them back when scrolling up.
 */
package com.alibaba.cconsole.biz.plugins.oss.instance.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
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

public class OssDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra keys, written by startActivity and read back by initView; both sides must use
     * the same constants.
     */
    private static final String INSTANCE_NAME = "instance_name";
    private static final String INSTANCE_ID = "instanceId";
    private static final String PLUGIN_ID = "pluginId";
    private String pluginId;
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
    private String instanceName;
    private String instanceId;

    /**
     * Holds only the instance and plugin ids from the intent; each metric query in MonitorArgsList
     * copies them when it is constructed.
     */
    MonitorArgsEntity monitorArgsEntity = new MonitorArgsEntity();
    /**
     * Eight metric queries from MonitorArgsList, ordered by sortId; TimePickerDateSetListener
     * reuses them for every reload.
     */
    List<MonitorArgsEntity> monitorArgsEntityList;
    PluginsMonitorAdapter detailMonitorAdapter;
    /**
     * Rows shown by the adapter, each at index sortId minus 1; TimePickerDateSetListener clears
     * and refills the same list.
     */
    List<MonitorEntity> resultList = new ArrayList<>();

    @Bind(R.id.footer)
    RelativeLayout footer;
    @Bind(R.id.dateCursor)
    TextView dateCursor;
    @Bind(R.id.instanceName)
    TextView instanceNameTitle;
    /**
     * Last firstVisibleItem seen by the scroll listener; comparing against it tells whether the
     * list moved down or up.
     */
    int mPreviousVisibleItem = 0;
    SimpleDateFormat mm_dd = new SimpleDateFormat("MM-dd");

    /**
     * Time window in milliseconds, read at request time by rpcGetMonitorData and for chart labels
     * by MonitorDataCallback; TimePickerDateSetListener replaces both values.
     */
    long monitorStartTime;
    long monitorStopTime;

    /**
     * Packs the three values under the extra keys; an instance name that is null or empty makes
     * the title fall back to the instance id.
     */
    public static void startActivity(Activity host, String pluginId, String instanceId, String Instancename) {
        Intent intent = new Intent(host, OssDetailActivity.class);
        intent.putExtra(PLUGIN_ID, pluginId);
        intent.putExtra(INSTANCE_NAME, Instancename);
        intent.putExtra(INSTANCE_ID, instanceId);
        host.startActivity(intent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plugin_detail);
        ButterKnife.bind(this);

        // Zeroes every time-of-day field to get local midnight. Example: opening the screen at
        // 15:42 gives a window from today 00:00:00.000 to 15:42 now.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        monitorStartTime = calendar.getTimeInMillis();
        monitorStopTime = System.currentTimeMillis();

        // Must run before MonitorArgsList is built, because each query copies its ids from
        // monitorArgsEntity, which is filled here; in the other order the queries would copy unset
        // ids.
        initView();

        monitorArgsEntityList = new MonitorArgsList(this);

        detailMonitorAdapter = new PluginsMonitorAdapter(this);
        detailListContent.setAdapter(detailMonitorAdapter);

        for (MonitorArgsEntity monitorArgsEntity : monitorArgsEntityList) {
            MonitorEntity monitorEntity = new MonitorEntity();
            monitorEntity.sortId = monitorArgsEntity.sortId;
            monitorEntity.entity = monitorArgsEntity;
            // add(index, ...) only works because sortIds arrive as 1, 2, 3 and so on, so each
            // index equals the current size; an index past the size would throw
            // IndexOutOfBoundsException.
            resultList.add(Integer.valueOf(monitorArgsEntity.sortId) - 1, monitorEntity);
            // Each request answers asynchronously through its own MonitorDataCallback, so charts
            // fill in whatever order replies arrive.
            rpcGetMonitorData(monitorArgsEntity, monitorEntity);
        }

        detailMonitorAdapter.setList(resultList);
        detailListContent.setClickable(false);
    }

    final void rpcGetMonitorData(final MonitorArgsEntity monitorArgsEntity, final MonitorEntity monitorEntity) {
        // The dimension argument is a single-quoted JSON-like string; instanceId abc gives
        // {'instanceId':'abc'}. The current window values are read at each call.
        RpcClient.call(RequestServices.getMonitorRequest().getMonitorData(monitorArgsEntity.pluginId, "{'instanceId':'" + monitorArgsEntity.instanceId + "'}", monitorArgsEntity.metric,
                monitorStartTime, monitorStopTime), new MonitorDataCallback(this, this, monitorEntity, monitorArgsEntity));
    }


    private void initView() {
        Intent intent = getIntent();
        instanceId = intent.getStringExtra(INSTANCE_ID);
        monitorArgsEntity.instanceId = instanceId;
        pluginId = intent.getStringExtra(PLUGIN_ID);
        monitorArgsEntity.pluginId = pluginId;
        instanceName = intent.getStringExtra(INSTANCE_NAME);

        // TextUtils.isEmpty treats both null and "" as empty, so either one shows the instance id
        // instead.
        instanceNameTitle.setText(TextUtils.isEmpty(instanceName) ? instanceId : instanceName);
        // The quick-back button starts hidden without animation and only appears once the list
        // scrolls down.
        quickBack.hide(false);
        quickBack.setOnClickListener(this);
        // The date cursor starts hidden. The scroll listener swaps it and the footer with the header.
        dateCursor.setVisibility(View.GONE);

        // Cursor text is the start and stop days in MM-dd form, inserted into the
        // date_cursor_format resource.
        dateCursor.setText(String.format(getResources().getString(R.string.date_cursor_format), mm_dd.format(monitorStartTime), mm_dd.format(monitorStopTime)));

        backClickArea.setOnClickListener(this);
        timepicker.setOnClickListener(this);
        alertRule.setOnClickListener(this);
        footer.setVisibility(View.VISIBLE);

        detailListContent.addHeaderView(getLayoutInflater().inflate(R.layout.header_empty_listview, null));

        detailListContent.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                //区分上下滑动
                if (firstVisibleItem > mPreviousVisibleItem) {
                    // The visibility check runs the swap only once per change of direction.
                    // Example: firstVisibleItem going 0 to 1 swaps the views, then 1 to 2 only
                    // repeats quickBack.show.
                    if (footer.getVisibility() == View.VISIBLE) {

                        Animation footerHidden = AnimationUtils.loadAnimation(OssDetailActivity.this, R.anim.fab_down);
                        footer.startAnimation(footerHidden);

                        Animation replacedUp = AnimationUtils.loadAnimation(OssDetailActivity.this, R.anim.header_up);
                        header.startAnimation(replacedUp);

                        Animation cursorRight = AnimationUtils.loadAnimation(OssDetailActivity.this, R.anim.cursor_right);
                        dateCursor.startAnimation(cursorRight);

                        footer.setVisibility(View.INVISIBLE);
                        dateCursor.setVisibility(View.VISIBLE);
                        header.setVisibility(View.GONE);

                    }
                    quickBack.show(true);

                } else if (firstVisibleItem < mPreviousVisibleItem) {
                    // Matches only the INVISIBLE state set above.
                    if (footer.getVisibility() == View.INVISIBLE) {

                        Animation footerShow = AnimationUtils.loadAnimation(OssDetailActivity.this, R.anim.fab_up);
                        footer.startAnimation(footerShow);

                        Animation replacedDown = AnimationUtils.loadAnimation(OssDetailActivity.this, R.anim.header_down);
                        header.startAnimation(replacedDown);

                        Animation cursorLeft = AnimationUtils.loadAnimation(OssDetailActivity.this, R.anim.cursor_left);
                        dateCursor.startAnimation(cursorLeft);

                        footer.setVisibility(View.VISIBLE);
                        dateCursor.setVisibility(View.GONE);
                        header.setVisibility(View.VISIBLE);

                    }
                    quickBack.hide(true);

                }
                // When the value is unchanged, such as a partial scroll within one item, neither
                // branch runs.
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
                CountReporter.count(getClass(), "Click_ChangeTimeline");
                Calendar calendar = Calendar.getInstance();
                // Going back 29 days from today lets the first picker offer 30 days, today
                // included, since that date also becomes its minimum.
                calendar.add(Calendar.DAY_OF_YEAR, -29);
                startTimePicker(calendar, getString(R.string.data_picker_start), true);
                break;
            case R.id.quick_back:
                CountReporter.count(getClass(), "Click_InstanceBack");
                finish();
                break;
            case R.id.alertRule:
                CountReporter.count(getClass(), "Click_InstanceAlarmRule");
                AlarmRuleActivity.launch(OssDetailActivity.this, pluginId, instanceId);
                break;
        }
    }

    /**
     * The calendar serves as both the initially selected date and the earliest selectable one, and
     * today is the latest. recursive tells the listener whether this is the first of the two
     * pickers.
     */
    final void startTimePicker(Calendar calendar, String pickerTag, boolean recursive) {

        CountReporter.count(this.getClass(), "ChangeTimeline");
        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(new TimePickerDateSetListener(this, recursive), calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        datePickerDialog.setSwitcherVisiable(View.GONE);
        datePickerDialog.setHeaderTextSize(18);
        datePickerDialog.setAccentColor(getResources().getColor(R.color.app_main_color_2));
        datePickerDialog.setMinDate(calendar);
        datePickerDialog.setMaxDate(Calendar.getInstance());

        datePickerDialog.vibrate(false);
        // The dialog closes when the activity pauses, so an unfinished choice is dropped rather
        // than kept.
        datePickerDialog.dismissOnPause(true);
        datePickerDialog.setTitle(pickerTag);

        datePickerDialog.show(getFragmentManager(), "startTimePicker");
    }
}
