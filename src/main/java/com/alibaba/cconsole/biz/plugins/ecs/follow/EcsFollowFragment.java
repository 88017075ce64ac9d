/*
 * Shows the charts of the monitors followed for one plugin, with a floating menu for adding
 * metrics and a long press for deleting one. onActivityCreated binds the views, fills the two
 * button groups, wires the listeners, registers a bus receiver and calls doRefresh.
 * getRefreshResultList requests the follow list, and EcsFollowMonitorArgsCallback fills
 * monitorArgsEntityList and resultList, then asks rpcGetMonitorData for each chart. Helper classes
 * in this package read and write the package-private fields mDialog, resultList,
 * monitorArgsEntityList and ecsDetailMonitorAdapter directly. The views are unbound in
 * onDestroyView and the bus receiver is removed in onDestroy.
 */
package com.alibaba.cconsole.biz.plugins.ecs.follow;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.Window;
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
import com.alibaba.cconsole.bus.CommandBus;
import com.alibaba.cconsole.biz.plugins.common.activitys.InstanceSelectActivity;
import com.alibaba.cconsole.biz.plugins.common.adapters.PluginsMonitorAdapter;
import com.alibaba.cconsole.biz.plugins.ecs.home.EcsHomeActivity;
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

public class EcsFollowFragment extends AbstractListFragment<PluginsMonitorAdapter> implements View.OnClickListener {

    @Bind(R.id.addTable)
    FloatingActionMenu addTable;
    @Bind(R.id.addMore)
    FloatingActionButton addMore;
    @Bind(R.id.CPUUtilization)
    FloatingActionButton CPUUtilization;
    @Bind(R.id.MemoryUtilization)
    FloatingActionButton MemoryUtilization;
    @Bind(R.id.LoadAverage)
    FloatingActionButton LoadAverage;
    @Bind(R.id.DiskIORead)
    FloatingActionButton DiskIORead;
    @Bind(R.id.DiskIOWrite)
    FloatingActionButton DiskIOWrite;
    @Bind(R.id.DiskUtilization)
    FloatingActionButton DiskUtilization;
    @Bind(R.id.InternetNetworkTX)
    FloatingActionButton InternetNetworkTX;
    @Bind(R.id.InternetNetworkRX)
    FloatingActionButton InternetNetworkRX;
    @Bind(R.id.TcpCount)
    FloatingActionButton TcpCount;
    @Bind(R.id.ProcessCount)
    FloatingActionButton ProcessCount;


    /**
     * toggleMenuItem swaps these two groups. addMore is in both, so each toggle hides it and then
     * shows it again, and it ends up visible.
     */
    private List<FloatingActionButton> extenalFab = new ArrayList<FloatingActionButton>();
    private List<FloatingActionButton> normalFab = new ArrayList<FloatingActionButton>();
    /**
     * First visible row from the previous scroll callback. It is compared with the new one to tell
     * the scroll direction.
     */
    int mPreviousVisibleItem;
    /**
     * Milliseconds added before each next staggered button animation in toggleMenuItem.
     */
    private static final int animalDelay = 50;
    /**
     * Holds one MonitorEntity per followed monitor, in server order. onClick checks its size
     * against the limit of 12.
     */
    List<MonitorEntity> resultList = new ArrayList<MonitorEntity>();
    /**
     * Server list set by EcsFollowMonitorArgsCallback. It is null until the first reply, and the
     * delete confirm listener indexes into it.
     */
    List<MonitorArgsEntity> monitorArgsEntityList;
    /**
     * Created lazily by getAdapter and then used directly by the callbacks.
     */
    PluginsMonitorAdapter ecsDetailMonitorAdapter;
    private String pluginId;
    /**
     * A single delete dialog reused across long presses. Only its cancel listener sets it back to
     * null.
     */
    Dialog mDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.module_ecs_my_follow;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views must be bound first, because initView and the other init steps use the bound
        // buttons.
        ButterKnife.bind(this, mView);
        initView();
        initOnClickListener();
        initFloatActionMenu();
        initBus();
        // Removes the list dividers and makes the list background transparent (color 0).
        mContentListView.setDivider(new ColorDrawable(0));
        mContentListView.setBackgroundColor(0);
        doRefresh();
    }

    private void initFloatActionMenu() {
        // The menu button starts hidden without animation, and EcsFollowShowMenuTask shows it with
        // animation 400 ms later on the application handler.
        addTable.hideMenuButton(false);
        MainApplication.getmInstance().getHandler().postDelayed(new EcsFollowShowMenuTask(this), 400);
    }

    /**
     * Swaps which button group is visible, judging the current group by CPUUtilization's
     * visibility. Each group has six buttons and the step is 50 ms, so the hide tasks run at 50 to
     * 300 ms and the show tasks at 350 to 600 ms.
     */
    private void toggleMenuItem() {
        // the delay keeps growing across both loops so that the buttons animate one after another
        if (CPUUtilization.getVisibility() == View.VISIBLE) {
            int delay = 0;
            for (final FloatingActionButton fab : normalFab) {
                MainApplication.getmInstance().getHandler().postDelayed(new EcsFollowHideNormalFabTask(this, fab), delay += animalDelay);
            }

            for (final FloatingActionButton fab : extenalFab) {
                MainApplication.getmInstance().getHandler().postDelayed(new EcsFollowShowNormalFabTask(this, fab), delay += animalDelay);

            }
        } else {
            // The extra group is hidden first and the normal group shown after it, on the same 50
            // to 600 ms sequence.
            int delay = 0;
            for (final FloatingActionButton fab : extenalFab) {
                MainApplication.getmInstance().getHandler().postDelayed(new EcsFollowHideExternalFabTask(this, fab), delay += animalDelay);

            }

            for (final FloatingActionButton fab : normalFab) {
                MainApplication.getmInstance().getHandler().postDelayed(new EcsFollowShowExternalFabTask(this, fab), delay += animalDelay);
            }
        }

    }

    /**
     * EcsFollowMonitorArgsCallback handles the reply: it rebuilds resultList and then fetches each
     * chart.
     */
    private void rpcGetFollowList(String pluginId) {
        RpcClient.call(RequestServices.getMonitorRequest().getFollowList(pluginId), new EcsFollowMonitorArgsCallback(this, getActivity()));
    }

    /**
     * Requests chart data for one followed monitor by its id. The callback stores the data on
     * monitorEntity and redraws that row if it is visible.
     */
    final void rpcGetMonitorData(MonitorArgsEntity monitorArgsEntity, final MonitorEntity monitorEntity) {
        RpcClient.call(RequestServices.getMonitorRequest().getFollowTable(monitorArgsEntity.id.toString()), new EcsFollowMonitorChartCallback(this, getActivity(), monitorEntity, monitorArgsEntity));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields, so the buttons must not be touched after the view is
        // destroyed.
        ButterKnife.unbind(this);
    }

    /**
     * Every button goes to this fragment's onClick, which tells addMore apart from the metric
     * buttons by view id.
     */
    private void initOnClickListener() {
        addMore.setOnClickListener(this);
        CPUUtilization.setOnClickListener(this);
        MemoryUtilization.setOnClickListener(this);
        LoadAverage.setOnClickListener(this);
        DiskIORead.setOnClickListener(this);
        DiskIOWrite.setOnClickListener(this);
        DiskUtilization.setOnClickListener(this);
        InternetNetworkTX.setOnClickListener(this);
        InternetNetworkRX.setOnClickListener(this);
        TcpCount.setOnClickListener(this);
        ProcessCount.setOnClickListener(this);
    }

    private void initView() {
        // pluginId comes from the hosting activity's intent. It is used both for the follow-list
        // request and when starting instance selection.
        pluginId = mActivity.getIntent().getStringExtra("pluginId");
        addTable.setClosedOnTouchOutside(true);
        // addMore opens both lists, so it takes part in both halves of every toggle.
        normalFab.add(addMore);
        normalFab.add(CPUUtilization);
        normalFab.add(MemoryUtilization);
        normalFab.add(LoadAverage);
        normalFab.add(InternetNetworkTX);
        normalFab.add(InternetNetworkRX);

        extenalFab.add(addMore);
        extenalFab.add(DiskUtilization);
        extenalFab.add(DiskIORead);
        extenalFab.add(DiskIOWrite);
        extenalFab.add(TcpCount);
        extenalFab.add(ProcessCount);
        mContentListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // Scrolling down (a larger first visible row) hides the menu with fab_down, and
                // scrolling up shows it with fab_up. The visibility checks stop the animation from
                // restarting on every callback in the same direction.
                if (firstVisibleItem > mPreviousVisibleItem) {
                    if (addTable.getVisibility() != View.INVISIBLE) {
                        addTable.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.fab_down));
                        addTable.setVisibility(View.INVISIBLE);
                    }
                } else if (firstVisibleItem < mPreviousVisibleItem) {
                    if (addTable.getVisibility() == View.INVISIBLE) {
                        addTable.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.fab_up));
                        addTable.setVisibility(View.VISIBLE);
                    }
                }

                // Stored on every callback, even when the row did not change, so the next
                // comparison uses the latest position.
                mPreviousVisibleItem = firstVisibleItem;

            }
        });
        mContentListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is lowered by one before it indexes monitorArgsEntityList. For
                // example, a long press at position 3 deletes entry 2.
                int pos = position - 1;
                showSingleDelConfirmDialog(pos);
                // this is the anonymous listener here, so its class is the one reported, not the
                // fragment's.
                CountReporter.count(this.getClass(), "Click_DeleteMonitor");
                // Returning false reports the long press as not consumed.
                return false;
            }
        });
        // Title and description shown when the list is empty.
        setNoResultText(mActivity.getString(R.string.monitor_info_title));
        setNoResultDescText(mActivity.getString(R.string.monitor_info_desc));
    }

    private void initBus() {
        CommandBus.getInstance().regist(getContext(), "add_follow_table", new EcsFollowRefreshReceiver(this, EcsFollowFragment.class.getName()));
    }

    /**
     * 创建Dialog
     **/
    private Dialog createDialog(boolean bCancelable, int layoutID) {
        // Uses the NoFrameDialog style with no title bar. An outside touch never cancels it, and
        // back-key cancelling follows bCancelable.
        Dialog dialog = new Dialog(getContext(), R.style.NoFrameDialog);
        dialog.setCancelable(bCancelable);
        dialog.setCanceledOnTouchOutside(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layoutID);
        return dialog;
    }

    /**
     * 删除/取消关注确认框
     */
    final void showSingleDelConfirmDialog(final int pos) {
        ((Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE)).vibrate(500);
        // The dialog is built once and reused, and the cancel listener clears mDialog so the next
        // long press builds a new one.
        if (mDialog == null) {
            mDialog = createDialog(true, R.layout.confim_dialog);
            mDialog.setOnCancelListener(new EcsFollowCancelDialogListener(this));
        }
        // The texts and button listeners are set again on every show, so the confirm listener
        // always holds the latest position. Any failure here is logged instead of thrown.
        try {
            mDialog.show();
            TextView tv = (TextView) mDialog.findViewById(R.id.tv_description);
            tv.setText(getString(R.string.current_monitor_del_confirm));
            Button confirmBtn = (Button) mDialog.findViewById(R.id.btn_confirm);
            confirmBtn.setText(getString(R.string.confirm_lovely));
            Button deleteBtn = (Button) mDialog.findViewById(R.id.btn_cancel);
            deleteBtn.setText(getString(R.string.cancel_lovely));
            confirmBtn.setOnClickListener(new EcsFollowDeleteConfirmListener(this, pos));
            deleteBtn.setOnClickListener(new EcsFollowDismissClickListener(this));
        } catch (Throwable ex) {
            MainApplication.getmInstance().getLogger().logd("aliyun_cconsole", "show dialog error---" + ex);
        }
    }

    @Override
    public void onClick(View v) {
        // addMore swaps the button groups, and every other button is a metric button.
        switch (v.getId()) {
            case R.id.addMore:
                toggleMenuItem();
                CountReporter.count(this.getClass(), "Click_AddMonitor");
                break;
            default:
                // Closes the menu without animation before acting.
                addTable.toggle(false);
                // At most 12 monitors can be followed. With 12 or more, a toast is shown instead
                // of opening instance selection.
                if (resultList.size() >= 12) {
                    Toast.makeText(mActivity, getString(R.string.follow_list_max), Toast.LENGTH_SHORT).show();
                } else {
                    // The metric key is "vm." plus the view's resource entry name, so the
                    // CPUUtilization button gives "vm.CPUUtilization".
                    InstanceSelectActivity.startActivity(getActivity(), "vm." + getResources().getResourceEntryName(v.getId()), pluginId);
                }
                break;
        }

    }

    @Override
    protected void getRefreshResultList() {
        // A refresh reloads the whole follow list for pluginId.
        rpcGetFollowList(pluginId);
    }

    /**
     * There is no paging, so loading more does nothing.
     */
    @Override
    protected void getMoreResultList() {

    }

    @Override
    protected void listItemClickListener(AdapterView<?> adapterView, View view, int i) {
    }

    @Override
    protected PluginsMonitorAdapter getAdapter() {
        // Created once and tied to mContentListView, and the callbacks read this same instance
        // through the field.
        if (ecsDetailMonitorAdapter == null) {
            ecsDetailMonitorAdapter = new PluginsMonitorAdapter(getActivity());
            ecsDetailMonitorAdapter.setListView(mContentListView);
        }
        return ecsDetailMonitorAdapter;
    }

    @Override
    protected void setTitle() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the receiver that initBus registered with this class name as its category.
        CommandBus.getInstance().unregist(getContext(), EcsFollowFragment.class.getName());
    }

    /**
     * An open menu is closed with animation first. Only a closed menu lets back reach the
     * activity, which must be an EcsHomeActivity for the cast to succeed.
     */
    public void onBackPressed() {
        if (addTable.isOpened()) {
            addTable.toggle(true);
        } else {
            ((EcsHomeActivity) getActivity()).superOnBackPressed();
        }
    }
}
