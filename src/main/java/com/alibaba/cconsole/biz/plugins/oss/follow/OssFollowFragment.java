/*
 * Shows the monitor charts a user follows for one plugin and lets the user add or remove them.
 * getRefreshResultList fetches the follow list, and MonitorListCallback builds rows and calls
 * rpcGetMonitorData for each entry, whose callback draws the chart if its row is visible. A long
 * press opens one shared confirm dialog whose Confirm sends an unfollow, and success reloads the
 * list, as does an "add_follow_table" bus command. In the floating menu, addMore swaps two button
 * groups; the other buttons open instance selection.
 */
package com.alibaba.cconsole.biz.plugins.oss.follow;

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
import com.alibaba.cconsole.bus.CommandBus;
import com.alibaba.cconsole.biz.plugins.common.activitys.InstanceSelectActivity;
import com.alibaba.cconsole.biz.plugins.common.adapters.PluginsMonitorAdapter;
import com.alibaba.cconsole.biz.plugins.oss.home.OssHomeActivity;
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

public class OssFollowFragment extends AbstractListFragment<PluginsMonitorAdapter> implements View.OnClickListener {
    /**
     * Milliseconds added before each post in toggleMenuItem. With five buttons per group, the
     * hides run at 50 to 250 ms and the shows at 300 to 500 ms.
     */
    private static final int animalDelay = 50;


    @Bind(R.id.addMore)
    FloatingActionButton addMore;
    @Bind(R.id.addTable)
    FloatingActionMenu addTable;
    @Bind(R.id.InternetRX)
    FloatingActionButton InternetRX;
    @Bind(R.id.InternetTX)
    FloatingActionButton InternetTX;
    @Bind(R.id.IntranetRX)
    FloatingActionButton IntranetRX;
    @Bind(R.id.IntranetTX)
    FloatingActionButton IntranetTX;
    @Bind(R.id.GetRequest)
    FloatingActionButton GetRequest;
    @Bind(R.id.InternalError)
    FloatingActionButton InternalError;
    @Bind(R.id.PutRequest)
    FloatingActionButton PutRequest;
    @Bind(R.id.StorageUtilization)
    FloatingActionButton StorageUtilization;

    /**
     * The shared delete confirmation, built on the first long press and reused afterwards. Only a
     * cancel clears it, through DialogCancelListener, because dismissing it with a button does not
     * fire the cancel listener.
     */
    Dialog mDialog;
    int mPreviousVisibleItem;

    PluginsMonitorAdapter ossDetailMonitorAdapter;
    List<MonitorArgsEntity> monitorArgsEntityList;
    /**
     * Holds one MonitorEntity per followed entry and is rebuilt on each load. Its size enforces
     * the limit of twelve in onClick.
     */
    List<MonitorEntity> resultList = new ArrayList<>();
    /**
     * The two button groups that addMore swaps. addMore sits in both, so each toggle hides it and
     * then shows it again.
     */
    private List<FloatingActionButton> extenalFab = new ArrayList<>();
    private List<FloatingActionButton> normalFab = new ArrayList<>();
    /**
     * Read from the hosting activity's "pluginId" extra. It is sent with the follow-list request
     * and passed to instance selection.
     */
    private String pluginId;

    @Override
    protected int getLayoutId() {
        return R.layout.module_oss_my_follow;
    }

    @Override
    protected void setTitle() {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Binding must come first, because initView, the listener setup and the menu setup all use
        // bound fields. initView also fills pluginId and the button groups before doRefresh is
        // called.
        ButterKnife.bind(this, mView);
        initView();
        initOnClickListener();
        initFloatActionMenu();
        initBus();
        mContentListView.setDivider(new ColorDrawable(Color.TRANSPARENT));
        mContentListView.setBackgroundColor(Color.TRANSPARENT);
        doRefresh();
        CountReporter.count(getClass(), "MyFollow");
    }

    private void initFloatActionMenu(){
        // The menu button starts hidden without animation. ShowMenuTask then shows it with
        // animation 400 ms later on the application handler.
        addTable.hideMenuButton(false);
        MainApplication.getmInstance().getHandler().postDelayed(new ShowMenuTask(this),400);

    }

    // Swaps the visible set of menu buttons one after another with a staggered delay
    private void toggleMenuItem() {

        // GetRequest is only in normalFab, so its visibility shows which group is on screen.
        // Because delay += animalDelay adds before each post, the normal buttons hide at 50, 100,
        // 150, 200 and 250 ms, and the external ones then show at 300 to 500 ms. The else branch
        // mirrors this.
        if (GetRequest.getVisibility() == View.VISIBLE) {
            int delay = 0;
            for (final FloatingActionButton button : normalFab) {

                MainApplication.getmInstance().getHandler().postDelayed(new HideNormalFabRunnable(this, button), delay += animalDelay);
            }
            for (final FloatingActionButton button : extenalFab) {
                MainApplication.getmInstance().getHandler().postDelayed(new ShowExternalFabRunnable(this, button), delay += animalDelay);
            }
        } else {
            int delay = 0;
            for (final FloatingActionButton button : extenalFab) {
                MainApplication.getmInstance().getHandler().postDelayed(new HideExternalFabRunnable(this, button), delay += animalDelay);
            }
            for (final FloatingActionButton button : normalFab) {
                MainApplication.getmInstance().getHandler().postDelayed(new ShowNormalFabRunnable(this, button), delay += animalDelay);
            }
        }
    }

    private void rpcGetFollowList(String pluginId) {
        RpcClient.call(RequestServices.getMonitorRequest().getFollowList(pluginId),
                new MonitorListCallback(this, getActivity()));

    }

    /**
     * MonitorListCallback calls this once per followed entry. The entry's id, as text, selects the
     * chart data, and MonitorDataCallback stores the reply on monitorEntity.
     */
    final void rpcGetMonitorData(MonitorArgsEntity entity, MonitorEntity monitorEntity) {
        RpcClient.call(RequestServices.getMonitorRequest().getFollowTable(entity.id.toString()),
                new MonitorDataCallback(this, getActivity(), monitorEntity, entity));

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind nulls every bound field, so a delayed ShowMenuTask can find addTable null; it
        // catches that case.
        ButterKnife.unbind(this);
    }

    private void initOnClickListener() {
        addMore.setOnClickListener(this);
        InternetRX.setOnClickListener(this);
        InternetTX.setOnClickListener(this);
        IntranetRX.setOnClickListener(this);
        IntranetTX.setOnClickListener(this);
        GetRequest.setOnClickListener(this);
        InternalError.setOnClickListener(this);
        PutRequest.setOnClickListener(this);
        StorageUtilization.setOnClickListener(this);
    }

    private void initView() {
        pluginId = mActivity.getIntent().getStringExtra("pluginId");
        addTable.setClosedOnTouchOutside(true);
        normalFab.add(addMore);
        normalFab.add(InternalError);
        normalFab.add(GetRequest);
        normalFab.add(PutRequest);
        normalFab.add(StorageUtilization);

        extenalFab.add(addMore);
        extenalFab.add(InternetRX);
        extenalFab.add(InternetTX);
        extenalFab.add(IntranetRX);
        extenalFab.add(IntranetTX);

        mContentListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Compares the first visible row with the one from the previous call. Going from 3
                // to 5 hides the menu with fab_down, going back to 4 shows it with fab_up, and an
                // equal value changes nothing. The visibility checks keep each animation from
                // replaying on every scroll event.
                if (firstVisibleItem > mPreviousVisibleItem) {
                    // Scroll down
                    if (addTable.getVisibility() != View.INVISIBLE) {
                        addTable.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.fab_down));
                        addTable.setVisibility(View.INVISIBLE);
                    }
                } else if (firstVisibleItem < mPreviousVisibleItem) {
                    // Scroll up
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
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The index passed is the list view position minus one. Returning false leaves the
                // long press unconsumed.
                showSingleDelConfirmDialog(i-1);
                CountReporter.count(getClass(),"Click_DeleteMonitor");
                return false;
            }
        });
        setNoResultText(mActivity.getString(R.string.monitor_info_title));
        setNoResultDescText(mActivity.getString(R.string.monitor_info_desc));
    }


    private void initBus() {
        // The receiver is registered under this class's name, the same key onDestroy uses to
        // unregister it. Each "add_follow_table" command reloads the list.
        CommandBus.getInstance().regist(getContext(), "add_follow_table", new RefreshReceiver(this, OssFollowFragment.class.getName()));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CommandBus.getInstance().unregist(getContext(), OssFollowFragment.class.getName());
    }

    public void onBackPressed() {
        // An open menu closes first, with animation. Only when the menu is closed does back reach
        // the host, which must be an OssHomeActivity or the cast fails.
        if (addTable.isOpened()) {
            addTable.toggle(true);
        } else {
            ((OssHomeActivity) getActivity()).superOnBackPressed();
        }
    }

    /**
     * The back key cancels the dialog only when cancelable is true, and a touch outside never
     * cancels it. Android requires the no-title feature before setContentView, so this order must
     * stay.
     */
    private Dialog createDialog(boolean cancelable, int resId) {
        Dialog dialog = new Dialog(getContext(), R.style.NoFrameDialog);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(resId);
        return dialog;
    }

    final void showSingleDelConfirmDialog(final int index) {
        Vibrator vib = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        vib.vibrate(500);
        if (mDialog == null) {
            mDialog = createDialog(true, R.layout.confim_dialog);
            mDialog.setOnCancelListener(new DialogCancelListener(this));
        }
        // Both listeners are set again on every show, so Confirm uses the current index even when
        // the dialog is reused. Any failure while showing is logged, not rethrown.
        try {
            mDialog.show();
            TextView desView = (TextView) mDialog.findViewById(R.id.tv_description);
            desView.setText(getString(R.string.current_monitor_del_confirm));
            Button btnConfirm = (Button) mDialog.findViewById(R.id.btn_confirm);
            btnConfirm.setText(getString(R.string.confirm_lovely));
            Button btnCancel = (Button) mDialog.findViewById(R.id.btn_cancel);
            btnCancel.setText(getString(R.string.cancel_lovely));
            btnConfirm.setOnClickListener(new ConfirmDeleteListener(this, index));
            btnCancel.setOnClickListener(new CancelClickListener(this));
        } catch (Throwable t) {
            MainApplication.getmInstance().getLogger().logd("aliyun_cconsole", "show dialog error---" + t);
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.addMore:
                toggleMenuItem();
                CountReporter.count(getClass(),"Click_AddMonitor");
                break;
            default:
                // Toggles the menu without animation before acting on the tap.
                addTable.toggle(false);
                // With fewer than 12 followed entries, the tapped button opens
                // InstanceSelectActivity with its id's entry name, for example "PutRequest", and
                // pluginId. At 12 or more, a toast reports the limit instead.
                if(resultList.size()<12){
                    InstanceSelectActivity.startActivity(getActivity(), getResources().getResourceEntryName(v.getId()), pluginId);
                }else {
                    Toast.makeText(mActivity, getString(R.string.follow_list_max), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }


    @Override
    protected void getRefreshResultList() {
        rpcGetFollowList(pluginId);
    }

    @Override
    protected void getMoreResultList() {

    }

    @Override
    protected void listItemClickListener(AdapterView<?> adapterView, View view, int position) {

    }

    @Override
    protected PluginsMonitorAdapter getAdapter() {
        // The adapter is created once, tied to mContentListView, and then kept, so every caller,
        // including both callbacks, works on the same instance.
        if (ossDetailMonitorAdapter == null) {
            ossDetailMonitorAdapter = new PluginsMonitorAdapter(getActivity());
            ossDetailMonitorAdapter.setListView(mContentListView);
        }
        return ossDetailMonitorAdapter;
    }

}
