/*
 * Lists the monitoring charts followed for the plugin named by the activity's pluginId extra, and
 * lets the user add or delete entries. A refresh calls getFollowList. FollowListCallback then
 * fills resultList and requests each chart's data, which FollowTableCallback draws into the
 * visible row. The floating menu opens InstanceSelectActivity to add a chart, up to a limit of 12.
 * A long press opens a shared confirmation dialog whose confirm button deletes the entry. A bus
 * receiver registered at startup reloads the list on "add_follow_table".
 */
package com.alibaba.cconsole.biz.plugins.slb.follow;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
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
import com.alibaba.cconsole.biz.plugins.common.activitys.InstanceSelectActivity;
import com.alibaba.cconsole.biz.plugins.common.adapters.PluginsMonitorAdapter;
import com.alibaba.cconsole.biz.plugins.slb.home.SlbHomeActivity;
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

public class SlbFollowFragment extends AbstractListFragment<PluginsMonitorAdapter>
        implements View.OnClickListener {
    /**
     * Milliseconds added between successive button animations in toggleMenuItem.
     */
    private static final int animalDelay  = 50;
    @Bind(R.id.addTable)        FloatingActionMenu   addTable;
    @Bind(R.id.addMore)         FloatingActionButton addMore;
    @Bind(R.id.PacketRX)        FloatingActionButton PacketRX;
    @Bind(R.id.PacketTX)        FloatingActionButton PacketTX;
    @Bind(R.id.TrafficRX)       FloatingActionButton TrafficRX;
    @Bind(R.id.TrafficTX)       FloatingActionButton TrafficTX;
    @Bind(R.id.NewConnection)   FloatingActionButton NewConnection;
    @Bind(R.id.ActiveConnection) FloatingActionButton ActiveConnection;
    @Bind(R.id.InactiveConnection)  FloatingActionButton InactiveConnection;
    PluginsMonitorAdapter slbDetailMonitorAdapter;
    /**
     * One MonitorEntity per followed entry, in the order of the last reply. It is rebuilt on every
     * refresh, and its size is checked against the limit of 12 in onClick.
     */
    List<MonitorEntity> resultList  = new ArrayList<MonitorEntity>();
    /**
     * Raw entries from the last refresh. ConfirmDeleteClickListener reads the entry to delete from
     * here, so this list and resultList share indexes.
     */
    List<MonitorArgsEntity> monitorArgsEntityList;
    private  String               pluginId;
    /**
     * The two button groups that addMore switches between. addMore is in both groups, so in either
     * direction it hides briefly and then reappears.
     */
    private List<FloatingActionButton> extenalFab = new ArrayList<FloatingActionButton>();
    private List<FloatingActionButton> normalFab = new ArrayList<FloatingActionButton>();
    /**
     * Shared confirmation dialog, created on the first long press and reset to null on cancel or
     * when the view is destroyed.
     */
    Dialog                 mDialog;
    /**
     * First visible row seen by the previous scroll event; the scroll listener compares against it
     * to tell the scroll direction.
     */
    int                    mPreviousVisibleItem;

    @Override
    protected int getLayoutId() {
        return R.layout.module_slb_my_follow;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Binding must come first, because initView and the listener setup use the injected
        // buttons. doRefresh runs last, after the list view and the bus receiver are ready.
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
        // The menu starts hidden without animation, and ShowAddTableMenuRunnable animates it in
        // 400 ms later.
        addTable.hideMenuButton(false);
        MainApplication.getmInstance().getHandler().postDelayed(new ShowAddTableMenuRunnable(this), 400);
    }

    private void toggleMenuItem() {
        // TrafficRX's visibility shows which group is currently out. Delays grow by 50 ms across
        // both loops. Hiding six normal buttons runs at 50 to 300 ms, then the three extra buttons
        // show at 350, 400 and 450 ms.
        if (TrafficRX.getVisibility() == View.VISIBLE) {
            int i = 0;
            for(FloatingActionButton fabBtn : normalFab) {
                MainApplication.getmInstance().getHandler().postDelayed(new HideNormalFabRunnable(this, fabBtn), i += animalDelay);
            }
            for(FloatingActionButton fabBtn : extenalFab) {
                MainApplication.getmInstance().getHandler().postDelayed(new ShowExternalFabRunnable(this, fabBtn), i += animalDelay);
            }
        } else {
            // In the reverse case, the three extra buttons hide at 50 to 150 ms and the six normal
            // buttons show at 200 to 450 ms.
            int i = 0;
            for(FloatingActionButton fabBtn : extenalFab) {
                MainApplication.getmInstance().getHandler().postDelayed(new HideExternalFabRunnable(this, fabBtn), i += animalDelay);
            }
            for(FloatingActionButton fabBtn : normalFab) {
                MainApplication.getmInstance().getHandler().postDelayed(new ShowNormalFabRunnable(this, fabBtn), i += animalDelay);
            }
        }
    }

    /**
     * Called with pluginId from getRefreshResultList; the reply goes to FollowListCallback, which
     * rebuilds the rows.
     */
    private void rpcGetFollowList(String listeners) {
        RpcClient.call(
                RequestServices.getMonitorRequest().getFollowList(listeners),
                new FollowListCallback(this, getActivity()));
    }

    /**
     * Called once per entry by FollowListCallback. Each request gets its own callback bound to
     * that entry's MonitorEntity, so replies may arrive in any order.
     */
    final void rpcGetMonitorData(MonitorArgsEntity monitorArgsEntity, MonitorEntity monitorEntity) {
        RpcClient.call(
                RequestServices.getMonitorRequest().getFollowTable(monitorArgsEntity.id.toString()),
                new FollowTableCallback(this, getActivity(), monitorEntity, monitorArgsEntity));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the view fields, and an open dialog is dismissed so it does not outlive
        // the view.
        ButterKnife.unbind(this);
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    private void initOnClickListener() {
        addMore.setOnClickListener(this);
        PacketRX.setOnClickListener(this);
        PacketTX.setOnClickListener(this);
        TrafficRX.setOnClickListener(this);
        TrafficTX.setOnClickListener(this);
        NewConnection.setOnClickListener(this);
        ActiveConnection.setOnClickListener(this);
        InactiveConnection.setOnClickListener(this);
    }

    private void initView() {
        pluginId = mActivity.getIntent().getStringExtra("pluginId");
        addTable.setClosedOnTouchOutside(true);
        normalFab.add(addMore);
        normalFab.add(TrafficRX);
        normalFab.add(TrafficTX);
        normalFab.add(NewConnection);
        normalFab.add(ActiveConnection);
        normalFab.add(InactiveConnection);
        extenalFab.add(addMore);
        extenalFab.add(PacketRX);
        extenalFab.add(PacketTX);
        mContentListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Scrolling forward slides the menu down and hides it, and scrolling back slides
                // it up again. The visibility checks stop the animation from replaying on every
                // scroll event.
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
                mPreviousVisibleItem = firstVisibleItem;
            }
        });
        mContentListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // One is subtracted from the list position to get the index into
                // monitorArgsEntityList; a long press at position 3 targets entry 2. Returning
                // false leaves the event unconsumed.
                showSingleDelConfirmDialog(position-1);
                CountReporter.count(getClass(), "Click_DeleteMonitor");
                return false;
            }
        });
        setNoResultText(mActivity.getString(R.string.monitor_info_title));
        setNoResultDescText(mActivity.getString(R.string.monitor_info_desc));
    }

    private void initBus() {
        // Registers under the fragment's class name; onDestroy unregisters with the same name, so
        // the two must match.
        CommandBus.getInstance().regist(getContext(),
                "add_follow_table",
                new BusRefreshReceiver(this, SlbFollowFragment.class.getName()));

    }

    /**
     * cancelAble only controls whether the back key cancels the dialog. Touches outside never
     * close it.
     */
    private Dialog createDialog(boolean cancelAble, int layout) {
            Dialog dialog = new Dialog(getContext(), R.style.NoFrameDialog);
            dialog.setCancelable(cancelAble);
            dialog.setCanceledOnTouchOutside(false);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(layout);
            return dialog;
    }

    final void showSingleDelConfirmDialog(final int position){
        // Vibrates for 500 ms on each long press, before and regardless of whether the dialog
        // shows.
        Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(500);
        // The dialog is reused across presses. DialogCancelListener, attached once here, clears
        // mDialog on cancel so the next press builds a new one.
        if (mDialog == null) {
            mDialog = createDialog(true, R.layout.confim_dialog);
            mDialog.setOnCancelListener(new DialogCancelListener(this));
        }
        try {
            mDialog.show();
            TextView title = (TextView) mDialog.findViewById(R.id.tv_description);
            title.setText(getString(R.string.current_monitor_del_confirm));
            Button ok = (Button) mDialog.findViewById(R.id.btn_confirm);
            ok.setText(getString(R.string.confirm_lovely));
            Button cancel = (Button) mDialog.findViewById(R.id.btn_cancel);
            cancel.setText(getString(R.string.cancel_lovely));
            // New click listeners are set on every show, so the confirm button carries the
            // position of the latest long press.
            ok.setOnClickListener(new ConfirmDeleteClickListener(this, position));
            cancel.setOnClickListener(new CancelDialogClickListener(this));

        } catch (Throwable e) {
            MainApplication.getmInstance().getLogger().logd("aliyun_cconsole", "show dialog error---" + e);
        }
    }

    @Override
    public void onClick(View v) {
        // addMore switches the button groups. Any other button closes the menu and, when fewer
        // than 12 charts are followed, opens InstanceSelectActivity with the button's resource
        // entry name, e.g. "TrafficRX", and pluginId.
        switch (v.getId()){
            case R.id.addMore:
                toggleMenuItem();
                CountReporter.count(getClass(), "Click_AddMonitor");
                break;
            default:
                addTable.toggle(false);
                // With 12 or more entries already in resultList, only the limit toast is shown and
                // no screen opens.
                if (resultList.size() >= 12) {
                    Toast.makeText(mActivity, getString(R.string.follow_list_max), Toast.LENGTH_SHORT).show();
                } else {
                    InstanceSelectActivity.startActivity(getActivity(), getResources().getResourceEntryName(v.getId()), pluginId);
                }
                break;
        }
    }

    @Override
    protected void getRefreshResultList() {
        // A refresh always reloads the whole follow list; getMoreResultList is empty, so there is
        // no paging.
        rpcGetFollowList(pluginId);
    }

    @Override
    protected void getMoreResultList() {
    }

    @Override
    protected void listItemClickListener(AdapterView<?> parent, View view, int position) {

    }

    @Override
    protected PluginsMonitorAdapter getAdapter() {
        // Created once and tied to the list view. FollowListCallback and FollowTableCallback use
        // this same adapter to set the rows and find row positions.
        if (slbDetailMonitorAdapter == null) {
            slbDetailMonitorAdapter = new PluginsMonitorAdapter(getActivity());
            slbDetailMonitorAdapter.setListView(mContentListView);
        }
        return slbDetailMonitorAdapter;
    }

    @Override
    protected void setTitle() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Uses the same name that initBus registered with, which removes this fragment's receiver.
        CommandBus.getInstance().unregist(getContext(),SlbFollowFragment.class.getName());
    }

    public void onBackPressed() {
        // An open menu is closed first. Otherwise the back press goes to the host activity, which
        // must be an SlbHomeActivity for the cast to succeed.
        if (addTable.isOpened()) {
            addTable.toggle(true);
        } else {
            ((SlbHomeActivity) getActivity()).superOnBackPressed();
        }
    }
}
