/*
 * Shows monitoring charts for one instance and lets the user start, stop or reboot it. onCreate
 * binds views, sets the time window from today's local midnight to now, and reads the intent
 * extras in initView. It then builds one MonitorEntity per entry of EcsMonitorArgsList, places it
 * in resultList by sortId and sends one RPC per entry to MonitorChartCallback. A known status
 * decides which control buttons appear; a missing status triggers an instance detail RPC instead.
 * The confirm dialogs share the confirmDialog field, and scrolling the list collapses or restores
 * the header, footer and date cursor.
 */
package com.alibaba.cconsole.biz.plugins.ecs.instance.detail;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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

/**
 * ECS实例监控列表
 */

public class EcsDetailActivity extends BaseActivity implements View.OnClickListener {


  /**
   * Intent extra keys; startActivity writes them and initView reads them back, so both sides must
   * use these same constants.
   */
  private static final String PLUGIN_ID = "pluginId";
  private static final String INSTANCE_ID = "instanceId";
  private static final String INSTANCE_STATUS = "instance_status";
  private static final String PAY_TYPE = "pay_type";
  private static final String INSTANCE_NAME = "instance_name";

  String instanceId;

  String payType;

  /**
   * Chart window in epoch milliseconds: the start is local midnight of the day the screen opens,
   * the stop is the moment of creation.
   */
  long monitorStartTime;
  long monitorStopTime;
  @Bind(R.id.backClickArea)
  RelativeLayout backClickArea;
  @Bind(R.id.start)
  ImageView start;
  @Bind(R.id.stop)
  ImageView stop;
  @Bind(R.id.refresh)
  ImageView refresh;
  @Bind(R.id.timepicker)
  ImageView timepicker;
  @Bind(R.id.detailListContent)
  ListView detailListContent;
  /**
   * Receives instanceId and pluginId in initView; the loop in onCreate declares a variable of the
   * same name, so that loop works on the list entries and not on this field.
   */
  MonitorArgsEntity monitorArgsEntity = new MonitorArgsEntity();
  PluginsMonitorAdapter detailMonitorAdapter;
  /**
   * Slots are filled by position sortId minus one, so list order follows sortId and not the
   * iteration order.
   */
  List<MonitorEntity> resultList = new ArrayList<>();
  @Bind(R.id.header)
  RelativeLayout header;
  @Bind(R.id.quick_back)
  FloatingActionButton quickBack;

  /**
   * Last firstVisibleItem seen by the scroll listener; comparing against it gives the scroll
   * direction.
   */
  int mPreviousVisibleItem = 0;

  @Bind(R.id.footer)
  RelativeLayout footer;

  @Bind(R.id.dateCursor)
  TextView dateCursor;
  private String pluginId;
  private String instanceStatus;

  /**
   * One Toast is reused, so a new message replaces the text of the existing toast instead of
   * queuing another one.
   */
  private Toast statusToast;

  /**
   * Month-day pattern for both ends of the date range shown in dateCursor.
   */
  SimpleDateFormat mm_dd = new SimpleDateFormat("MM-dd");

  @Bind(R.id.Balancer)
  TextView balancer;
  @Bind(R.id.instanceDetail)
  TextView instanceDetail;
  @Bind(R.id.alertRule)
  TextView alertRule;

  @Bind(R.id.instanceName)
  TextView instanceNameTitle;


  private String instanceName;

  /**
   * instanceStatus may be null; initView then fetches the instance detail instead of setting the
   * title and buttons itself.
   */
  public static void startActivity(Activity activity, String pluginId, String instanceId,
                                   String instanceStatus, String payType, String instanceName) {
    Intent intent = new Intent(activity, EcsDetailActivity.class);

    intent.putExtra(PLUGIN_ID, pluginId);
    intent.putExtra(INSTANCE_ID, instanceId);
    intent.putExtra(INSTANCE_STATUS, instanceStatus);
    intent.putExtra(PAY_TYPE, payType);
    intent.putExtra(INSTANCE_NAME, instanceName);

    activity.startActivity(intent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The layout must be set before bind, which finds views in it, and bind must precede initView,
    // which uses the bound fields.
    setContentView(R.layout.plugin_detail);

    ButterKnife.bind(this);


    // Clearing hour, minute, second and millisecond gives midnight: opening at 14:30 yields a
    // window from 00:00:00.000 to 14:30 of that day.
    Calendar calendar = Calendar.getInstance();
    calendar.set(Calendar.HOUR_OF_DAY, 0);
    calendar.set(Calendar.SECOND, 0);
    calendar.set(Calendar.MINUTE, 0);
    calendar.set(Calendar.MILLISECOND, 0);

    monitorStartTime = calendar.getTimeInMillis();
    monitorStopTime = System.currentTimeMillis();

    // Runs after the window is set, so the date cursor text and the RPCs below both use the
    // computed times.
    initView();
    CountReporter.count(getClass(), "Page_InstanceActivity");

    monitorArgsEntityList = new EcsMonitorArgsList(this);

    detailMonitorAdapter = new PluginsMonitorAdapter(this);
    detailListContent.setAdapter(detailMonitorAdapter);

    for (MonitorArgsEntity monitorArgsEntity : monitorArgsEntityList) {
      MonitorEntity monitorEntity = new MonitorEntity();

      monitorEntity.sortId = monitorArgsEntity.sortId;
      monitorEntity.entity = monitorArgsEntity;
      // add at an index requires 0 <= sortId-1 <= current size: sortIds "1","2","3" fill slots
      // 0,1,2, but a first entry with "2" on an empty list throws IndexOutOfBoundsException; a
      // non-numeric sortId throws NumberFormatException.
      resultList.add(Integer.valueOf(monitorArgsEntity.sortId) - 1, monitorEntity);

      // The entity is already in resultList when the request goes out; the callback receives that
      // same monitorEntity together with its arguments.
      rpcGetMonitorData(monitorArgsEntity, monitorEntity);
    }

    detailMonitorAdapter.setList(resultList);
    detailListContent.setClickable(false);
  }

  List<MonitorArgsEntity> monitorArgsEntityList;

  /**
   * The filter is built by string concatenation: instanceId i-1 gives {'instanceId':'i-1'}, using
   * single quotes.
   */
  final void rpcGetMonitorData(MonitorArgsEntity entity, MonitorEntity monitorEntity) {
    final String metric = entity.metric;
    RpcClient.call(RequestServices.getMonitorRequest()
        .getMonitorData(entity.pluginId, "{'instanceId':'" + entity.instanceId + "'}",
            metric, monitorStartTime, monitorStopTime),
        new MonitorChartCallback(this, this, monitorEntity, entity));
  }

  Dialog confirmDialog;

  /**
   * Only Running and Stopped change visibility; any other status leaves the buttons as the layout
   * defines them. A switch on a null String throws NullPointerException, and initView calls this
   * only with a non-null status.
   */
  final void buttonControl(String status) {
    switch (status) {
      case "Running":
        stop.setVisibility(View.VISIBLE);
        refresh.setVisibility(View.VISIBLE);
        break;
      case "Stopped":
        start.setVisibility(View.VISIBLE);
        break;
      default:
    }
  }

  private void initView() {

    Intent intent = getIntent();
    instanceId = intent.getStringExtra(INSTANCE_ID);

    monitorArgsEntity.instanceId = instanceId;

    pluginId = intent.getStringExtra(PLUGIN_ID);

    instanceName = intent.getStringExtra(INSTANCE_NAME);
    instanceStatus = intent.getStringExtra(INSTANCE_STATUS);
    payType = intent.getStringExtra(PAY_TYPE);

    // With no status, the title and buttons are not set here; the detail RPC result goes to
    // InstanceDetailCallback.
    if (instanceStatus == null) {
      RpcClient.call(RequestServices.getEcsRequest().instanceDetail(null, instanceId, null, null),
          new InstanceDetailCallback(this, this));
    } else {
      // Falls back to instanceId when the name is null or empty.
      instanceNameTitle.setText(TextUtils.isEmpty(instanceName) ? instanceId : instanceName);

      buttonControl(instanceStatus);
    }

    monitorArgsEntity.pluginId = pluginId;

    // hide(false) hides the button without animation; a downward scroll shows it again.
    quickBack.hide(false);
    quickBack.setOnClickListener(this);

    // The range text is set now while the cursor stays hidden; the scroll listener reveals it when
    // the header collapses.
    dateCursor.setVisibility(View.GONE);
    dateCursor.setText(String.format(getResources().getString(R.string.date_cursor_format),
        mm_dd.format(monitorStartTime), mm_dd.format(monitorStopTime)));

    instanceDetail.setVisibility(View.VISIBLE);
    balancer.setVisibility(View.VISIBLE);
    alertRule.setVisibility(View.VISIBLE);

    backClickArea.setOnClickListener(this);
    start.setOnClickListener(this);
    refresh.setOnClickListener(this);
    stop.setOnClickListener(this);
    timepicker.setOnClickListener(this);
    alertRule.setOnClickListener(this);

    instanceDetail.setVisibility(View.VISIBLE);
    instanceDetail.setOnClickListener(this);

    // The inflated row becomes list position 0, which shifts every adapter row and every
    // firstVisibleItem value by one.
    detailListContent.addHeaderView(
        getLayoutInflater().inflate(R.layout.header_empty_listview, null));

    detailListContent.setOnScrollListener(new AbsListView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(AbsListView view, int scrollState) {

      }

      @Override
      public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                           int totalItemCount) {
        // Footer visibility acts as the collapsed flag: INVISIBLE means collapsed, so each branch
        // animates only on a change of state, not on every scroll step.
        if (firstVisibleItem > mPreviousVisibleItem) {
          // 可见的条目向下移动

          // FooterView向下移动

          if (footer.getVisibility() == View.VISIBLE) {
            Animation slideDown =
                AnimationUtils.loadAnimation(EcsDetailActivity.this, R.anim.fab_down);
            footer.startAnimation(slideDown);

            Animation headerUp =
                AnimationUtils.loadAnimation(EcsDetailActivity.this, R.anim.header_up);
            header.startAnimation(headerUp);

            Animation cursorRight =
                AnimationUtils.loadAnimation(EcsDetailActivity.this, R.anim.cursor_right);
            dateCursor.startAnimation(cursorRight);

            footer.setVisibility(View.INVISIBLE);
            dateCursor.setVisibility(View.VISIBLE);
            header.setVisibility(View.GONE);
          }

          quickBack.show(true);
        } else if (firstVisibleItem < mPreviousVisibleItem) {
          // 可见的条目向上移动
          // FooterView向上移动--->显示
          if (footer.getVisibility() == View.INVISIBLE) {
            Animation slideUp = AnimationUtils.loadAnimation(EcsDetailActivity.this, R.anim.fab_up);
            footer.startAnimation(slideUp);

            Animation headerDown =
                AnimationUtils.loadAnimation(EcsDetailActivity.this, R.anim.header_down);
            header.startAnimation(headerDown);


            Animation cursorLeft =
                AnimationUtils.loadAnimation(EcsDetailActivity.this, R.anim.cursor_left);
            dateCursor.startAnimation(cursorLeft);

            footer.setVisibility(View.VISIBLE);
            dateCursor.setVisibility(View.GONE);
            header.setVisibility(View.VISIBLE);
          }

          quickBack.hide(true);
        }

        // Updated on every callback; an unchanged firstVisibleItem matches neither branch and does
        // nothing.
        mPreviousVisibleItem = firstVisibleItem;

      }
    });
  }

  final void showToast(String statusStr) {
    if (null == statusToast) {
      statusToast = Toast.makeText(this, statusStr, Toast.LENGTH_SHORT);
    } else {
      statusToast.setText(statusStr);
    }
    statusToast.show();
  }

  /**
   * The dialog can be cancelled with back when isCancelable is true, but never by touching
   * outside; requestWindowFeature has to come before setContentView, because window features must
   * be requested before content is added.
   */
  private Dialog createDialog(boolean isCancelable, int dialogLayout) {
    Dialog dialog = new Dialog(this, R.style.NoFrameDialog);
    dialog.setCancelable(isCancelable);
    dialog.setCanceledOnTouchOutside(false);

    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setContentView(dialogLayout);

    return dialog;
  }

  private void showShutdownDialog() {
    confirmDialog = createDialog(true, R.layout.confim_dialog_3);
    confirmDialog.setOnCancelListener(new DialogCancelListener2(this));
    confirmDialog.show();

    // postpaid is matched case-insensitively and every other non-empty pay type gets the second
    // message; with a null or empty payType the dialog appears with the layout's own text and no
    // listeners on its buttons.
    if (!TextUtils.isEmpty(payType)) {
      String content =
          payType.toLowerCase().equals("postpaid") ? "按量付费实例停止后依然会收取您资源占用费用，确定要对实例"
              + instanceId + "进行停止吗？" : "包年包月实例停止后不会改变到期时间，确定要对实例"
              + instanceId + "进行停止吗？";
      ((TextView) confirmDialog.findViewById(R.id.tv_description)).setText(content);

      Button shutdownButton = (Button) confirmDialog.findViewById(R.id.shutdown);
      Button mustshutdownButton = (Button) confirmDialog.findViewById(R.id.must_shutdown);
      Button cancelButton = (Button) confirmDialog.findViewById(R.id.btn_cancel);

      shutdownButton.setOnClickListener(new StopInstanceListener(this));
      mustshutdownButton.setOnClickListener(new ForceStopListener(this));
      cancelButton.setOnClickListener(new ConfirmCancelListener(this));
    }
  }

  private void showStartDialog() {
    String content = "确定要启动 " + instanceId + " 么？";
    // The two-button layout is used here, unlike the three-button layout of the stop dialog.
    confirmDialog = createDialog(true, R.layout.confim_dialog);
    confirmDialog.setOnCancelListener(new DialogCancelListener(this));
    confirmDialog.show();

    ((TextView) confirmDialog.findViewById(R.id.tv_description)).setText(content);

    Button confirmButton = (Button) confirmDialog.findViewById(R.id.btn_confirm);
    Button cancelButton = (Button) confirmDialog.findViewById(R.id.btn_cancel);

    confirmButton.setOnClickListener(new StartInstanceListener(this));
    cancelButton.setOnClickListener(new CloseConfirmClickListener(this));
  }

  /**
   * Reuses the three-button stop layout and relabels its shutdown and must_shutdown buttons for a
   * plain and a forced reboot.
   */
  private void showRebootDialog() {
    String description = "确定要对实例" + instanceId + "进行重启吗？";
    confirmDialog = createDialog(true, R.layout.confim_dialog_3);
    confirmDialog.setOnCancelListener(new ConfirmCancelListener2(this));
    confirmDialog.show();
    ((TextView) confirmDialog.findViewById(R.id.tv_description)).setText(description);

    Button restartButton = (Button) confirmDialog.findViewById(R.id.shutdown);
    Button mustRestartButton = (Button) confirmDialog.findViewById(R.id.must_shutdown);
    Button cancelButton = (Button) confirmDialog.findViewById(R.id.btn_cancel);

    restartButton.setText("重启");
    mustRestartButton.setText("强制重启");
    restartButton.setOnClickListener(new RebootClickListener(this));
    mustRestartButton.setOnClickListener(new ForceRebootClickListener(this));
    cancelButton.setOnClickListener(new CloseConfirmDialogListener(this));
  }

  /**
   * Generic confirm dialog: the caller's listener handles confirm, and, like the other dialogs, it
   * replaces the confirmDialog reference.
   */
  final void showConfirm(String content, View.OnClickListener okListener) {
    confirmDialog = createDialog(true, R.layout.confim_dialog);
    confirmDialog.setOnCancelListener(new ConfirmDialogCancelListener(this));
    confirmDialog.show();

    ((TextView) confirmDialog.findViewById(R.id.tv_description)).setText(content);

    Button cancelButton = (Button) confirmDialog.findViewById(R.id.btn_cancel);
    Button confirmButton = (Button) confirmDialog.findViewById(R.id.btn_confirm);

    cancelButton.setOnClickListener(new CloseConfirmButtonListener(this));
    confirmButton.setOnClickListener(okListener);
  }

  @Override
  public void onClick(View v) {
    // Ids with no case here are ignored.
    switch (v.getId()) {
      case R.id.start:
        showStartDialog();
        CountReporter.count(getClass(), "Click_StartInstance");
        break;

      case R.id.backClickArea:
        finish();
        break;

      case R.id.stop:
        showShutdownDialog();
        CountReporter.count(getClass(), "Click_StopInstance");
        break;

      case R.id.refresh:
        showRebootDialog();
        CountReporter.count(getClass(), "Click_RestartInstance");
        break;

      case R.id.timepicker:
        Calendar calendar = Calendar.getInstance();
        // Going back 29 days makes a 30-day span including today; the result is both the initial
        // and the earliest selectable date.
        calendar.add(Calendar.DAY_OF_YEAR, -29);

        startTimePicker(calendar, getString(R.string.data_picker_start), true);
        CountReporter.count(getClass(), "Click_ChangeTimeline");
        break;

      case R.id.quick_back:
        CountReporter.count(getClass(), "Click_InstanceBack");
        finish();
        break;

      case R.id.instanceDetail:
        CountReporter.count(getClass(), "Click_InstanceDetail");
        EcsInstanceDetailActivity.launch(this, instanceId);
        break;
      case R.id.alertRule:
        AlarmRuleActivity.launch(this, pluginId, instanceId);
        CountReporter.count(getClass(), "Click_InstanceAlarmRule");
        break;
    }
  }

  /**
   * The initial selection is startDate's year, month and day; Calendar.MONTH is zero-based, and
   * the value is passed on unchanged. switchStartTimeHappen is only handed to DatePickedListener.
   */
  final void startTimePicker(Calendar startDate, String title,
                             final boolean switchStartTimeHappen) {

    DatePickerDialog cdp = DatePickerDialog
        .newInstance(new DatePickedListener(this, switchStartTimeHappen),
            startDate.get(Calendar.YEAR), startDate.get(Calendar.MONTH),
            startDate.get(Calendar.DAY_OF_MONTH));

    cdp.setSwitcherVisiable(View.GONE);
    cdp.setHeaderTextSize(18);
    cdp.setAccentColor(getResources().getColor(R.color.app_main_color_2));
    cdp.setMinDate(startDate);
    // No day after the current one can be picked.
    cdp.setMaxDate(Calendar.getInstance());
    cdp.vibrate(false);
    // The picker is dismissed when the activity pauses.
    cdp.dismissOnPause(true);
    cdp.setTitle(title);

    // Shown through the platform fragment manager under the tag startTimePicker.
    cdp.show(getFragmentManager(), "startTimePicker");
  }
}
