/*
 * Shows the CDN monitor charts a user follows for one plugin, with a floating action menu for
 * adding charts and a long-press dialog for removing them. Setup binds the views, wires the
 * clicks, sorts the menu buttons into two groups, registers for "add_follow_table" commands and
 * then refreshes. A refresh asks the server for the follow list of the pluginId taken from the
 * launching intent. The menu switches between the normal metric buttons and the status-code
 * buttons by posting staggered show and hide tasks. The small listener and runnable classes in
 * this package read and write this fragment's package-private fields, such as mDialog, addTable,
 * monitorArgsEntityList and mPreviousVisibleItem.
 */
package com.alibaba.cconsole.biz.plugins.cdn.follow;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.cconsole.MainApplication;
import com.alibaba.cconsole.R;
import com.alibaba.cconsole.biz.plugins.cdn.home.CdnHomeActivity;
import com.alibaba.cconsole.biz.plugins.common.activitys.InstanceSelectActivity;
import com.alibaba.cconsole.biz.plugins.common.adapters.PluginsMonitorAdapter;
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

public class CdnFollowFragment extends AbstractListFragment<PluginsMonitorAdapter> implements View.OnClickListener {

    /**
     * Step in milliseconds between successive button animations when the menu switches groups.
     */
    private static final int animalDelay = 50;
    private String pluginId;
    @Bind(R.id.addTable)
    FloatingActionMenu addTable;
    @Bind(R.id.addMore)
    FloatingActionButton addMore;
    @Bind(R.id.code2xx)
    FloatingActionButton code2xx;
    @Bind(R.id.code3xx)
    FloatingActionButton code3xx;
    @Bind(R.id.code4xx)
    FloatingActionButton code4xx;
    @Bind(R.id.code5xx)
    FloatingActionButton code5xx;
    @Bind(R.id.codeOther)
    FloatingActionButton codeOther;

    @Bind(R.id.QPS)
    FloatingActionButton QPS;
    @Bind(R.id.BPS)
    FloatingActionButton BPS;
    @Bind(R.id.hitRate)
    FloatingActionButton hitRate;
    @Bind(R.id.srcBps)
    FloatingActionButton srcBps;

    @Bind(R.id.main_content)
    RelativeLayout mainContent;

    /**
     * Status-code buttons; addMore is in both groups, so on each switch it is hidden and then
     * shown again, and it ends up visible.
     */
    private List<FloatingActionButton> extenalFab = new ArrayList<>();
    private List<FloatingActionButton> normalFab = new ArrayList<>();

    /**
     * Holds the ids sent with delete requests; DeleteConfirmListener indexes this list by the
     * long-pressed position.
     */
    List<MonitorArgsEntity> monitorArgsEntityList;
    /**
     * Its size caps how many charts may be added: once it holds 12 or more, the add flow is
     * refused.
     */
    List<MonitorEntity> resultList = new ArrayList<>();

    PluginsMonitorAdapter slbDetailMonitorAdapter;

    /**
     * A single delete dialog, created lazily and shared with the listeners that dismiss or clear
     * it.
     */
    Dialog mDialog;
    /**
     * First visible list item at the last scroll event, compared with the next one to tell the
     * scroll direction.
     */
    int mPreviousVisibleItem;

    @Override
    protected int getLayoutId() {
        return R.layout.module_cdn_my_follow;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Binding must come first because every init step below reads the bound fields.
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
        // The menu starts hidden with no animation and is shown with animation 400 ms later from
        // the application handler.
        addTable.hideMenuButton(false);

        MainApplication.getmInstance().getHandler().postDelayed(new ShowMenuRunnable(this), 400);
    }

    private void toggleMenuItem() {
        // A visible QPS button means the normal group is on screen. Delays add up across both
        // loops: with five normal and six status-code buttons, hides run at 50 to 250 ms and shows
        // at 300 to 550 ms. The reverse switch hides at 50 to 300 ms and shows at 350 to 550 ms,
        // so one group is gone before the other appears.
        if (QPS.getVisibility() == View.VISIBLE) {
            int i = 0;
            for (FloatingActionButton fab : normalFab) {
                i += animalDelay;
                MainApplication.getmInstance().getHandler().postDelayed(new HideNormalFabRunnable(this, fab), i);
            }
            for (FloatingActionButton fab : extenalFab) {
                i += animalDelay;
                MainApplication.getmInstance().getHandler().postDelayed(new ShowExternalFabRunnable(this, fab), i);
            }
        } else {
            int i = 0;
            for (FloatingActionButton fab : extenalFab) {
                i += animalDelay;
                MainApplication.getmInstance().getHandler().postDelayed(new HideExternalFabRunnable(this, fab), i);
            }
            for (FloatingActionButton fab : normalFab) {
                i += animalDelay;
                MainApplication.getmInstance().getHandler().postDelayed(new FabShowTask(this, fab), i);
            }
        }
    }

    private void rpcGetFollowList(String pluginId) {
        RpcClient.call(
                RequestServices.getMonitorRequest().getFollowList(pluginId),
                new FollowListBinder(this, getActivity())
        );
    }

    /**
     * Requests the data of one followed table by its argument id; the callback receives both the
     * entry to fill and its arguments.
     */
    final void rpcGetMonitorData(MonitorArgsEntity monitorArgs, MonitorEntity monitorEntity) {
        RpcClient.call(
                RequestServices.getMonitorRequest().getFollowTable(monitorArgs.id.toString()),
                new FollowChartCallback(this, getActivity(), monitorEntity, monitorArgs)
        );
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    private void initOnClickListener() {
        addMore.setOnClickListener(this);
        code2xx.setOnClickListener(this);
        code3xx.setOnClickListener(this);
        code4xx.setOnClickListener(this);
        code5xx.setOnClickListener(this);
        codeOther.setOnClickListener(this);
        QPS.setOnClickListener(this);
        BPS.setOnClickListener(this);
        hitRate.setOnClickListener(this);
        srcBps.setOnClickListener(this);
    }

    private void initView() {
        // pluginId comes from the intent extra, is null if the caller did not set one, and is used
        // by every follow-list request.
        pluginId = mActivity.getIntent().getStringExtra("pluginId");

        addTable.setClosedOnTouchOutside(true);

        normalFab.add(addMore);
        normalFab.add(QPS);
        normalFab.add(BPS);
        normalFab.add(hitRate);
        normalFab.add(srcBps);

        extenalFab.add(addMore);
        extenalFab.add(code2xx);
        extenalFab.add(code3xx);
        extenalFab.add(code4xx);
        extenalFab.add(code5xx);
        extenalFab.add(codeOther);

        mContentListView.setOnScrollListener(new ScrollListener(this));
        mContentListView.setOnItemLongClickListener(new ItemLongClickListener(this));


        setNoResultText(mActivity.getString(R.string.monitor_info_title));
        setNoResultDescText(mActivity.getString(R.string.monitor_info_desc));
    }

    private void initBus() {
        // The class name registered here is the key onDestroy passes to unregist, so both must
        // stay the same.
        CommandBus.getInstance().regist(getContext(), "add_follow_table", new RefreshReceiver(this, CdnFollowFragment.class.getName()));
    }

    private Dialog createDialog(boolean fullScreen, int layoutId) {
        Dialog dialog = new Dialog(getContext(), R.style.NoFrameDialog);
        // The flag only controls whether back cancels the dialog; touching outside never does.
        dialog.setCancelable(fullScreen);
        dialog.setCanceledOnTouchOutside(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layoutId);
        return dialog;
    }

    final void showSingleDelConfirmDialog(int index) {
        ((Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE)).vibrate(500);

        // The dialog is reused until it is cancelled; CancelListener sets mDialog to null, which
        // makes the next call build a fresh one.
        if (mDialog == null) {
            mDialog = createDialog(true, R.layout.confim_dialog);

            mDialog.setOnCancelListener(new CancelListener(this));
        }

        // Any failure while showing or filling the dialog is logged instead of thrown.
        try {
            mDialog.show();
            ((TextView) mDialog.findViewById(R.id.tv_description)).setText(getString(R.string.current_monitor_del_confirm));

            Button confirm = (Button) mDialog.findViewById(R.id.btn_confirm);
            confirm.setText(getString(R.string.confirm_lovely));
            Button cancel = (Button) mDialog.findViewById(R.id.btn_cancel);
            cancel.setText(getString(R.string.cancel_lovely));

            // New click listeners are set on each show, so confirm deletes the index from the
            // latest long press.
            confirm.setOnClickListener(new DeleteConfirmListener(this, index));

            cancel.setOnClickListener(new DialogDismissListener(this));
        } catch (Throwable e) {
            MainApplication.getmInstance().getLogger().logd("aliyun_cconsole", "show dialog error---" + e);
        }
    }

    @Override
    public void onClick(View v) {
        // addMore switches the button groups; every other bound button opens instance selection
        // for a new chart.
        switch (v.getId()) {
            case R.id.addMore:
                toggleMenuItem();
                CountReporter.count(getClass(), "AddMonitor");
                break;
            default:
                // Closes the menu without animation before the add is either refused or started.
                addTable.toggle(false);
                if (resultList.size() >= 12) {
                    Toast.makeText(mActivity, getString(R.string.follow_list_max), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The clicked view's resource entry name, such as "code2xx" or "QPS", is passed
                // along with pluginId as the metric to select instances for.
                InstanceSelectActivity.startActivity(getActivity(), getResources().getResourceEntryName(v.getId()),
                        pluginId);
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
    protected void listItemClickListener(AdapterView<?> parent, View view, int position) {

    }

    @Override
    protected PluginsMonitorAdapter getAdapter() {
        // Created once and tied to the content list; later calls return the same adapter.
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
        // Uses the same key as initBus, so the command handler is dropped when the fragment is
        // destroyed, not when its view is.
        CommandBus.getInstance().unregist(getContext(), CdnFollowFragment.class.getName());
    }

    public void onBackPressed() {
        // Back first closes an open menu with animation; otherwise the host must be a
        // CdnHomeActivity, which then handles it.
        if (addTable.isOpened()) {
            addTable.toggle(true);
        } else {
            ((CdnHomeActivity) getActivity()).superOnBackPressed();
        }
    }
}
