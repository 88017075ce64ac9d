/*
 * Lists the monitor charts followed for one plugin and lets the user add or delete them. On
 * creation it binds the views, wires the five add buttons, hides and later reveals the floating
 * menu, subscribes to the add_follow_table bus command and starts a refresh. A refresh fetches the
 * followed items; MonitorArgsCallback turns them into rows and starts one data request for each,
 * and MonitorDataCallback draws each chart. A long press opens a reusable confirm dialog for
 * deletion. The floating menu hides while the list scrolls down and returns when it scrolls up.
 */
package com.alibaba.cconsole.biz.plugins.rds.follow;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.cconsole.MainApplication;
import com.alibaba.cconsole.R;
import com.alibaba.cconsole.biz.plugins.common.activitys.InstanceSelectActivity;
import com.alibaba.cconsole.biz.plugins.common.adapters.PluginsMonitorAdapter;
import com.alibaba.cconsole.biz.plugins.rds.home.RdsHomeActivity;
import com.alibaba.cconsole.bus.CommandBus;
import com.alibaba.cconsole.cache.bean.MonitorArgsEntity;
import com.alibaba.cconsole.cache.bean.MonitorEntity;
import com.alibaba.cconsole.component.d.CountReporter;
import com.alibaba.cconsole.rpc.RpcClient;
import com.alibaba.cconsole.rpc.spi.RequestServices;
import com.alibaba.cconsole.widget.AbstractListFragment;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import java.util.ArrayList;
import java.util.List;

public class RdsFollowFragment extends AbstractListFragment<PluginsMonitorAdapter> implements View.OnClickListener {

    @Bind(R.id.DiskUsage)
    FloatingActionButton DiskUsage;

    @Bind(R.id.CpuUsage)
    FloatingActionButton CpuUsage;

    @Bind(R.id.MemoryUsage)
    FloatingActionButton MemoryUsage;

    @Bind(R.id.ConnectionUsage)
    FloatingActionButton ConnectionUsage;

    @Bind(R.id.IOPSUsage)
    FloatingActionButton IOPSUsage;

    @Bind(R.id.addTable)
    FloatingActionMenu addTable;

    /**
     * The raw followed items from the latest list result, set by MonitorArgsCallback.
     */
    List<MonitorArgsEntity> monitorArgsEntityList;
    /**
     * The rows shown by the adapter, rebuilt on each list result; onClick checks its size against
     * the limit of twelve.
     */
    List<MonitorEntity> resultList = new ArrayList<>();
    PluginsMonitorAdapter rdsDetailMonitorAdapter;

    private String pluginId;

    /**
     * Confirm dialog reused across long presses; DeleteCancelListener sets it back to null on
     * cancel, so a new one is built next time.
     */
    Dialog mDialog;
    /**
     * First visible position from the previous scroll event, compared with the next event's value
     * to tell the scroll direction.
     */
    int mPreviousVisibleItem;

    @Override
    protected int getLayoutId() {
        return R.layout.module_rds_my_follow;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Binding must come first because initView and the setup steps below dereference bound
        // fields such as addTable.
        ButterKnife.bind(this, mView);
        initView();
        initOnClickListener();
        initFloatActionMenu();
        initBus();
        mContentListView.setDivider(new ColorDrawable(Color.TRANSPARENT));
        mContentListView.setBackgroundColor(Color.TRANSPARENT);

        doRefresh();
    }

    private void initFloatActionMenu() {
        // The menu button starts hidden without animation; ShowMenuButtonTask shows it with
        // animation 400 ms later on the application's handler.
        addTable.hideMenuButton(false);
        MainApplication.getmInstance().getHandler().postDelayed(new ShowMenuButtonTask(this), 400);
    }

    //获取列表信息
    private void rpcGetFollowList(String id) {
        // The callback receives the followed items for this id and starts one getFollowTable
        // request for each item.
        RpcClient.call(RequestServices.getMonitorRequest().getFollowList(id), new MonitorArgsCallback(this, getActivity()));
    }

    /**
     * Called by MonitorArgsCallback once per item. The item's id is sent as a string, so it must
     * be non-null. The callback keeps both the row entity and its args so it can draw the chart
     * when data arrives.
     */
    final void rpcGetMonitorData(MonitorArgsEntity entity, MonitorEntity monitorEntity) {
        RpcClient.call(
                RequestServices.getMonitorRequest().getFollowTable(entity.id.toString()),
                new MonitorDataCallback(this, getActivity(), monitorEntity, entity));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding runs the generated binder's unbind, clearing the six view fields.
        ButterKnife.unbind(this);
    }

    private void initOnClickListener() {
        // All five buttons share onClick, which passes the tapped button's resource entry name,
        // e.g. CpuUsage, to InstanceSelectActivity.
        CpuUsage.setOnClickListener(this);
        MemoryUsage.setOnClickListener(this);
        DiskUsage.setOnClickListener(this);
        IOPSUsage.setOnClickListener(this);
        ConnectionUsage.setOnClickListener(this);
    }

    private void initView() {
        pluginId = mActivity.getIntent().getStringExtra("pluginId");

        addTable.setClosedOnTouchOutside(true);

        mContentListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                // i is the first visible position. A larger value than last time means the list
                // moved down, so the menu plays fab_down and becomes invisible; a smaller one
                // plays fab_up and shows it again. The visibility checks keep the animation from
                // replaying on every event in the same direction, e.g. 3 after 2 hides the menu
                // and 2 after 3 shows it.
                if (i > mPreviousVisibleItem) {
                    if (addTable.getVisibility() != View.INVISIBLE) {
                        Animation a = AnimationUtils.loadAnimation(getActivity(), R.anim.fab_down);
                        addTable.startAnimation(a);
                        addTable.setVisibility(View.INVISIBLE);
                    }
                } else if (i < mPreviousVisibleItem) {
                    if (addTable.getVisibility() == View.INVISIBLE) {
                        Animation a = AnimationUtils.loadAnimation(getActivity(), R.anim.fab_up);
                        addTable.startAnimation(a);
                        addTable.setVisibility(View.VISIBLE);
                    }
                }
                // Stored on every event, including equal positions, so the next event compares
                // against the latest value.
                mPreviousVisibleItem = i;
            }
        });

        mContentListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The pressed position minus one is the index confirmed for deletion, e.g. a press
                // on position 3 passes index 2.
                showSingleDelConfirmDialog(i - 1);
                CountReporter.count(getClass(),"Click_DeleteMonitor");
                return false;
            }
        });
        setNoResultText(mActivity.getString(R.string.monitor_info_title));
        setNoResultDescText(mActivity.getString(R.string.monitor_info_desc));
    }

    private void initBus() {
        // Registers under the add_follow_table command, so adding a chart elsewhere refreshes this
        // list through FollowBusReceiver.
        CommandBus.getInstance().regist(getContext(), "add_follow_table", new FollowBusReceiver(this, RdsFollowFragment.class.getName()));
    }


    /**
     * Builds a titleless dialog in NoFrameDialog style from the given layout. It can be cancelled
     * by back only when isCancelAble is true, and never by touching outside.
     */
    private Dialog createDialog(boolean isCancelAble, int layoutID) {
        Dialog dialog = new Dialog(getContext(), R.style.NoFrameDialog);
        dialog.setCancelable(isCancelAble);
        dialog.setCanceledOnTouchOutside(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layoutID);
        return dialog;
    }

    final void showSingleDelConfirmDialog(final int index) {
        ((Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE)).vibrate(500);
        // The dialog is built once and then reused; a cancel sets mDialog back to null through
        // DeleteCancelListener.
        if (mDialog == null) {
            mDialog = createDialog(true, R.layout.confim_dialog);
            mDialog.setOnCancelListener(new DeleteCancelListener(this));
        }
        // Texts and both button listeners are set on every call, so a reused dialog confirms the
        // current index. Any throwable from showing or filling the dialog is logged and not
        // rethrown.
        try {
            mDialog.show();
            TextView tv_description = (TextView) mDialog.findViewById(R.id.tv_description);
            tv_description.setText(getString(R.string.current_monitor_del_confirm));
            Button confirm = (Button) mDialog.findViewById(R.id.btn_confirm);
            confirm.setText(getString(R.string.confirm_lovely));
            Button btn_cancel = (Button) mDialog.findViewById(R.id.btn_cancel);
            btn_cancel.setText(getString(R.string.cancel_lovely));
            confirm.setOnClickListener(new DeleteFollowClickListener(this, index));
            btn_cancel.setOnClickListener(new DismissDialogClickListener(this));
        } catch (Throwable e) {
            MainApplication.getmInstance().getLogger().logd("cloud_cconsole", "show dialog error---" + e);
        }
    }

    @Override
    public void onClick(final View view) {
        // Closes the menu without animation before acting on the tap.
        addTable.toggle(false);
        // At most twelve followed charts are allowed: with twelve or more rows a toast appears
        // instead of the selector.
        if (resultList.size() >= 12) {
            Toast.makeText(mActivity, getString(R.string.follow_list_max), Toast.LENGTH_SHORT ).show();
        } else {
            InstanceSelectActivity.startActivity(getActivity(), getResources().getResourceEntryName(view.getId()),pluginId);
        }
        // The tap is counted whether or not the limit was reached.
        CountReporter.count(getClass(),"Click_AddMonitor");
    }

    @Override
    protected void setTitle() {

    }

    @Override
    protected void getRefreshResultList() {
        rpcGetFollowList(pluginId);
    }

    /**
     * Following list is loaded whole on each refresh, so there is nothing to page.
     */
    @Override
    protected void getMoreResultList() {

    }

    @Override
    protected void listItemClickListener(AdapterView<?> adapterView, View view, int i) {

    }

    @Override
    protected PluginsMonitorAdapter getAdapter() {
        // Created once and bound to the list; MonitorArgsCallback and MonitorDataCallback reach it
        // through rdsDetailMonitorAdapter.
        if (rdsDetailMonitorAdapter == null) {
            rdsDetailMonitorAdapter = new PluginsMonitorAdapter(getActivity());
            rdsDetailMonitorAdapter.setListView(mContentListView);
        }
        return rdsDetailMonitorAdapter;
    }

    /**
     * Back first closes an open menu. Only with the menu closed does back reach the activity,
     * which must be an RdsHomeActivity for the cast to succeed.
     */
    public void onBackPressed() {
        if(addTable.isOpened()){
            addTable.toggle(true);
        } else {
            ((RdsHomeActivity) getActivity()).superOnBackPressed();
        }
    }
}
