/*
 * Shows the followed monitor charts for a plugin and lets the user add or delete them.
 * onActivityCreated binds the views, wires the click and scroll listeners, hides and later reveals
 * the floating menu, registers a bus receiver and calls doRefresh, which ends in the follow-list
 * RPC. The floating menu switches between two button sets through delayed runnables. Any button
 * other than addMore opens instance selection. A long press opens a confirm dialog whose listener
 * classes share mDialog and monitorArgsEntityList with this fragment to delete an entry and
 * refresh.
 */
package com.alibaba.cconsole.biz.plugins.ocs.follow;

import android.app.Dialog;
import android.app.Service;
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
import com.alibaba.cconsole.biz.plugins.ocs.home.OcsHomeActivity;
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

public class OcsFollowFragment extends AbstractListFragment<PluginsMonitorAdapter> implements View.OnClickListener {


    /**
     * Buttons of the second menu state. addMore is also in normalFab, so it stays in both states.
     */
    private List<FloatingActionButton> extenalFab = new ArrayList<FloatingActionButton>();
    /**
     * Buttons of the first menu state. Evict's visibility decides which state toggleMenuItem
     * treats as current.
     */
    private List<FloatingActionButton> normalFab = new ArrayList<FloatingActionButton>();
    /**
     * Not assigned in this class. DeleteConfirmListener reads it by the dialog's position.
     */
    List<MonitorArgsEntity> monitorArgsEntityList;
    /**
     * Its size caps new follows in onClick.
     */
    List<MonitorEntity> resultList = new ArrayList<MonitorEntity>();
    PluginsMonitorAdapter ocsDetailMonitorAdapter;
    @Bind(R.id.addTable)
    FloatingActionMenu addTable;
    @Bind(R.id.addMore)
    FloatingActionButton addMore;
    @Bind(R.id.ItemCount)
    FloatingActionButton ItemCount;
    @Bind(R.id.IntranetIn)
    FloatingActionButton IntranetIn;
    @Bind(R.id.IntranetOut)
    FloatingActionButton IntranetOut;
    @Bind(R.id.UsedMemCache)
    FloatingActionButton UsedMemCache;
    @Bind(R.id.hitRate)
    FloatingActionButton HitRate;
    @Bind(R.id.UsedQps)
    FloatingActionButton UsedQps;
    @Bind(R.id.Evict)
    FloatingActionButton Evict;
    private String pluginId;
    /**
     * First visible row from the previous onScroll call, used to tell the scroll direction.
     */
    int mPreviousVisibleItem;
    /**
     * Kept across long presses until DialogCancelListener clears it.
     */
    Dialog mDialog;
    /**
     * Milliseconds between successive button steps in toggleMenuItem.
     */
    private static final int animalDelay = 50;

    @Override
    protected int getLayoutId() {
        return R.layout.module_ocs_my_follow;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Binding must come before initView and the listener setup, since both use the bound
        // buttons.
        ButterKnife.bind(this, mView);
        initView();
        initOnClickListener();
        initFloatActionMenu();
        initBus();
        mContentListView.setDivider(new ColorDrawable(0));
        mContentListView.setBackgroundColor(Color.TRANSPARENT);
        doRefresh();
    }

    private void initFloatActionMenu() {
        // Hidden without animation here, then shown with animation by MenuRevealRunnable 400 ms
        // later.
        addTable.hideMenuButton(false);
        MainApplication.getmInstance().getHandler().postDelayed(new MenuRevealRunnable(this), 400);
    }

    private void toggleMenuItem() {
        if (Evict.getVisibility() == View.VISIBLE) {
            int counter = 0;
            for (final FloatingActionButton fab : normalFab) {
                // counter runs on across both loops, so every show comes after every hide. With
                // five normalFab buttons the hides land at 50 to 250 ms, and the four extenalFab
                // shows at 300 to 500 ms.
                MainApplication.getmInstance().getHandler().postDelayed(new HideFabRunnable(this, fab), (++counter) * animalDelay);
            }
            for (final FloatingActionButton fab : extenalFab) {
                MainApplication.getmInstance().getHandler().postDelayed(new ShowFabRunnable(this, fab), (++counter) * animalDelay);
            }
        } else {
            // Reverse direction: the four extenalFab steps land at 50 to 200 ms, then the five
            // normalFab steps at 250 to 500 ms.
            int counter = 0;
            for (final FloatingActionButton fab : extenalFab) {
                MainApplication.getmInstance().getHandler().postDelayed(new HideFabRunnable2(this, fab), (++counter) * animalDelay);

            }
            for (final FloatingActionButton fab : normalFab) {
                MainApplication.getmInstance().getHandler().postDelayed(new ShowFabDelayRunnable(this, fab), (++counter) * animalDelay);

            }
        }
    }

    private void rpcGetFollowList(String pluginId) {
        RpcClient.call(RequestServices.getMonitorRequest().getFollowList(pluginId), new FollowListCallback(this, getActivity()));
    }

    /**
     * Each follow entry's chart is fetched by its id, and FollowMonitorCallback receives both the
     * target MonitorEntity and the entry.
     */
    final void rpcGetMonitorData(MonitorArgsEntity arg, MonitorEntity monitorEntity) {
        RpcClient.call(
                RequestServices.getMonitorRequest().getFollowTable(arg.id.toString()),
                new FollowMonitorCallback(this, getActivity(), monitorEntity, arg));
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }


    private void initOnClickListener() {
        addMore.setOnClickListener(this);
        ItemCount.setOnClickListener(this);
        IntranetIn.setOnClickListener(this);
        IntranetOut.setOnClickListener(this);
        UsedMemCache.setOnClickListener(this);
        HitRate.setOnClickListener(this);
        UsedQps.setOnClickListener(this);
        Evict.setOnClickListener(this);
    }

    private void initView() {
        //初始化pluginid
        pluginId = mActivity.getIntent().getStringExtra("pluginId");
        addTable.setClosedOnTouchOutside(true);
        normalFab.add(addMore);
        normalFab.add(UsedMemCache);
        normalFab.add(HitRate);
        normalFab.add(UsedQps);
        normalFab.add(Evict);
        extenalFab.add(addMore);
        extenalFab.add(ItemCount);
        extenalFab.add(IntranetIn);
        extenalFab.add(IntranetOut);
        mContentListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // Moving down hides the menu with fab_down, and moving up shows it with fab_up.
                // The visibility checks keep each animation from replaying on every scroll event.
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

                // Updated on every callback, even when the first visible row did not change.
                mPreviousVisibleItem = firstVisibleItem;
            }
        });

        mContentListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The row is shifted down by one before it indexes the follow entries: row 1
                // becomes entry 0.
                showSingleDelConfirmDialog(position - 1);
                CountReporter.count(getClass(), "Click_DeleteMonitor");
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });

        setNoResultText(mActivity.getString(R.string.monitor_info_title));
        setNoResultDescText(mActivity.getString(R.string.monitor_info_desc));
    }

    private void initBus() {
        // The category is this class name, the same key that onDestroy unregisters. An
        // add_follow_table command leads to AddFollowReceiver refreshing the list.
        CommandBus.getInstance().regist(
                getContext(),
                "add_follow_table",
                new AddFollowReceiver(this, OcsFollowFragment.class.getName()));
    }

    private Dialog createDialog(boolean cancelable, int layout) {
        Dialog dialog = new Dialog(getContext(), R.style.NoFrameDialog);
        dialog.setCancelable(cancelable);
        // A touch outside never closes the dialog. Only back, when cancelable, or its buttons do.
        dialog.setCanceledOnTouchOutside(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        return dialog;
    }

    /**
     * 单个删除，有confirm效果
     */
    final void showSingleDelConfirmDialog(final int position) {
        Vibrator vibrator = (Vibrator) getActivity().getSystemService(Service.VIBRATOR_SERVICE);
        // A 500 ms vibration marks the long press before the dialog appears.
        vibrator.vibrate(500);
        // The dialog is built once and reused until a cancel clears mDialog.
        if (mDialog == null) {
            mDialog = createDialog(true, R.layout.confim_dialog);
            mDialog.setOnCancelListener(new DialogCancelListener(this));
        }
        try {
            // Any failure in this block, such as a missing view in the layout, is logged and
            // swallowed.
            mDialog.show();
            ((TextView) mDialog.findViewById(R.id.tv_description)).setText(getString(R.string.current_monitor_del_confirm));
            Button deleteBtn = (Button) mDialog.findViewById(R.id.btn_confirm);
            deleteBtn.setText(getString(R.string.confirm_lovely));
            Button cancelBtn = (Button) mDialog.findViewById(R.id.btn_cancel);
            cancelBtn.setText(getString(R.string.cancel_lovely));
            // Fresh listeners are set on every show, replacing earlier ones, so the delete uses
            // this press's position.
            deleteBtn.setOnClickListener(new DeleteConfirmListener(this, position));
            cancelBtn.setOnClickListener(new DialogDismissListener(this));
        } catch (Throwable e) {
            MainApplication.getmInstance().getLogger().logd("acmecloud_cconsole", "show dialog error---" + e);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.addMore:
                toggleMenuItem();
                CountReporter.count(getClass(), "Click_AddMonitor");
                break;
            default:
                // The menu closes without animation before the limit check.
                addTable.toggle(false);
                // At 12 or more results a toast replaces the selection screen; with 11 the
                // selection screen still opens.
                if (resultList.size() >= 12) {
                    Toast.makeText(mActivity, getString(R.string.follow_list_max), Toast.LENGTH_SHORT).show();
                } else {
                    // The button's resource entry name, such as UsedQps or hitRate, is passed as
                    // the selection key together with pluginId.
                    InstanceSelectActivity.startActivity(getActivity(),
                            getResources().getResourceEntryName(v.getId()), pluginId);
                }
                break;
        }

    }

    @Override
    protected void getRefreshResultList() {
        // A refresh fetches only the follow list, and getMoreResultList is empty, so there is no
        // paging.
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
        // Created lazily once and tied to mContentListView, which must exist by the first call.
        if (null == ocsDetailMonitorAdapter) {
            ocsDetailMonitorAdapter = new PluginsMonitorAdapter(getActivity());
            ocsDetailMonitorAdapter.setListView(mContentListView);
        }
        return ocsDetailMonitorAdapter;
    }

    @Override
    protected void setTitle() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Uses the same class-name category that initBus registered.
        CommandBus.getInstance().unregist(getContext(), OcsFollowFragment.class.getName());
    }

    public void onBackPressed() {
        // Back closes an open menu first. Only a closed menu passes back to the activity, which
        // must be an OcsHomeActivity for the cast to succeed.
        if (addTable.isOpened()) {
            addTable.toggle(true);
        } else {
            ((OcsHomeActivity) getActivity()).superOnBackPressed();
        }
    }


}
