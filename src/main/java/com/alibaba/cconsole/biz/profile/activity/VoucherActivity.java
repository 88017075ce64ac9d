/*
 * Lists the user's vouchers filtered by status, five per page, with a header menu to switch
 * between three statuses and rows that expand on tap. On creation it shows the vouchers cached
 * locally for the current status, then asks the base list to refresh from the server. Remote pages
 * come back through VoucherListCallback, which binds them to the adapter and hands them to save.
 * save starts a background merge into the local store and advances the page counter. currentPage
 * and voucherStatus are shared with the status menu listener, which resets the page and fetches
 * again.
 */
package com.alibaba.cconsole.biz.profile.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.cconsole.R;
import com.alibaba.cconsole.biz.profile.adapters.VoucherAdapter;
import com.alibaba.cconsole.cache.dao.VoucherDao;
import com.alibaba.cconsole.component.d.CountReporter;
import com.alibaba.cconsole.rpc.RpcClient;
import com.alibaba.cconsole.rpc.model.VoucherEntity;
import com.alibaba.cconsole.rpc.spi.RequestServices;
import com.alibaba.cconsole.widget.AbstractListActivity;
import com.alibaba.cconsole.widget.Header;
import com.alibaba.wireless.cdk.ui.actionbar.ActionItem;
import com.alibaba.wireless.cdk.ui.actionbar.ActionViewImpl;
import com.alibaba.wireless.cdk.utils.AppInfoUtils;

import java.util.List;

public class VoucherActivity extends AbstractListActivity<VoucherAdapter> {
    /**
     * Collapsed row height in dp; a row whose pixel height equals this is treated as collapsed and
     * expands on tap.
     */
    public static final int CURRENT_VIEW_MAX_HEIGHT = 115;
    Header mHeader;
    /**
     * Next page to request. It starts at 1, returns to 1 on refresh or status change, and is
     * advanced by save after each non-empty page.
     */
    long currentPage = 1;
    /**
     * Status sent to the server and used for the local query; 1 is the id of the menu item the
     * header title starts on.
     */
    long voucherStatus = 1L;
    private VoucherAdapter voucherAdapter;

    private ActionViewImpl barTitleMenu;

    static final String LOG_TAG = VoucherActivity.class.getSimpleName();

    public static void initActivity(Activity activity) {
        Intent intent = new Intent(activity, VoucherActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CountReporter.count(getClass(), "PageVoucher");
        setPageSize(5);
        mContentListView.setDivider(getResources().getDrawable(R.color.body_background));    //分割线调整
        initTitleBarMenu();
        //得到本地的
        getLocalList();  //第一步：先从本地列表加载并显示出来，然后再拉去最新数据
        super.doRefresh();
    }

    private void initTitleBarMenu() {
        if (barTitleMenu == null) {
            barTitleMenu = new ActionViewImpl(this, false, 1, 0, 0, 3);
            barTitleMenu.setRootViewBackground(getResources().getDrawable(R.drawable.actionbar_bg));
            // Action ids double as status codes, because the item listener copies the chosen id
            // into voucherStatus.
            barTitleMenu.addActionItem(new ActionItem(0, "过期"));
            barTitleMenu.addActionItem(new ActionItem(1, "可用"));
            barTitleMenu.addActionItem(new ActionItem(2, "已用"));
        }
    }

    private void getLocalList() {
        // Cached entries for the current status are bound as a fresh list; a null or empty result
        // leaves the list as it is until remote data arrives.
        List<VoucherEntity> list = (List<VoucherEntity>) VoucherDao.queryVoucherByStatus(String.valueOf(voucherStatus));
        if (list != null && list.size() > 0) {
            bindData(list, false);
        }
    }

    @Override
    protected void getRefreshResultList() {
        // A refresh starts again from page 1 and replaces the list instead of appending to it.
        currentPage = 1;
        getRemoteList(voucherStatus, currentPage, getPageSize(), false);
    }

    @Override
    protected void getMoreResultList() {
        // Loading more reuses currentPage, which save has already moved past the last page
        // received.
        getRemoteList(voucherStatus, currentPage, getPageSize(), true);
    }

    /**
     * 数据主体view的布局
     */
    @Override
    protected int getLayoutId() {
        return R.layout.profile_voucher;
    }


    @Override
    protected VoucherAdapter getAdapter() {
        // Created once and then reused with the list view attached, so later calls return the same
        // adapter that bindData writes into.
        if (voucherAdapter == null) {
            voucherAdapter = new VoucherAdapter(this);
            voucherAdapter.setListView(mContentListView);
        }
        return voucherAdapter;
    }

    @Override
    protected void setTitle() {
        mHeader = (Header) findViewById(R.id.common_header);
        // The initial title shows the available status, which matches voucherStatus 1; the status
        // listener rewrites it on each choice.
        mHeader.setTitle("代金券类型 : 可用", getResources().getDrawable(R.drawable.arrow_white_down));
        mHeader.setTitleClickListener(new VoucherMenuClickListener(this));
        mHeader.showLeft();
        mHeader.setLeftButtonClickListener(new VoucherBackClickListener(this));
    }

    final void showTitleBarMenu() {
        if (barTitleMenu != null) {
            // The item listener is set each time before show places the menu under the header.
            barTitleMenu.setOnActionItemClickListener(new VoucherStatusItemClickListener(this));
            barTitleMenu.show(mHeader);
        }
    }

    /**
     * The parameters shadow the fields of the same names, so callers pass the values to use
     * explicitly.
     */
    final void getRemoteList(long voucherStatus, long currentPage, long pageSize, boolean isMoreLoad) {
        RpcClient.call(RequestServices.getVoucherRequest().getPluginListActived(voucherStatus, currentPage, pageSize),
                new VoucherListCallback(this, this, isMoreLoad));
    }

    final void bindData(List<VoucherEntity> entries, boolean isMoreLoad) {
        // A null list is ignored entirely, so neither the adapter nor the footer changes.
        if (entries != null) {
            // A more-load appends through setMoreList; otherwise setCopyList replaces the content.
            if (isMoreLoad) {
                voucherAdapter.setMoreList(entries);
            } else {
                voucherAdapter.setCopyList(entries);
            }

            //或者调用后，刷新adapter的原始数据
            voucherAdapter.notifyDataSetChanged();
            //当数据为空时，需要给通知用户
            if (entries.size() == 0){
                setNoResultText(getString(R.string.no_voucher_list));
            }
            showResult();
            // With a page size of 5 the footer hides when fewer than 3 entries arrive: 2 entries
            // hide it, while 3 or more show it.
            if (entries.size() < getPageSize() - 2) {
                hideFooter();
            } else {
                showFooter();
            }
        }
    }

    final void save(final List entries) {
        // Empty pages neither advance the counter nor start a task, so a later load-more asks for
        // the same page again.
        if (entries != null && entries.size() > 0) {
            currentPage = currentPage + 1;
            // Merges run on a single background thread, off the UI thread and one batch after
            // another.
            com.alibaba.wireless.cdk.utils.ThreadPoolUtils.getSingleThreadPool().execute(new VoucherSaveTask(this, entries));
        }
    }

    @Override
    protected void listItemClickListener(final AdapterView parent, final View view, final int position) {
        CountReporter.count(getClass(), "ClickVoucherDetail");
        RelativeLayout childLayout = (RelativeLayout) view.findViewById(R.id.voucherViewItemChild);
        LinearLayout.LayoutParams childParams = (LinearLayout.LayoutParams) childLayout.getLayoutParams();
        TextView productV = (TextView) childLayout.findViewById(R.id.product);
        TextView descV = (TextView) childLayout.findViewById(R.id.scene);

        // 98 dp converted to pixels, added on top of the two text heights.
        final float DIFF_PIXEL = AppInfoUtils.dp2px(getApplicationContext(), 98F);
        int productVLineHeight = productV.getLineHeight();
        int productVLineCount = productV.getLineCount();
        int productVHeight = productVLineHeight * productVLineCount;

        int descVLineCount = descV.getLineCount();
        int descVLineHeight = productV.getLineHeight();
        int descVHeight = descVLineHeight * descVLineCount;

        // Expanded height: with a line height of 40 px, 2 product lines give 80 and 3 description
        // lines give 120, and 98 dp at density 2 adds 196, for a total of 396.
        final int VIEW_MAX_HEIGHT = productVHeight + descVHeight + (int) DIFF_PIXEL;
        final RelativeLayout voucherViewItemChild = childLayout;
        // Any running animation on the row is cleared first, so a repeated tap starts from the
        // row's current height.
        voucherViewItemChild.clearAnimation();

        Animation animation = null;
        int currentVIewHeight = voucherViewItemChild.getHeight();

        int delta;
        // Exact pixel equality with the collapsed height chooses expand; any other height,
        // including one left partway, collapses back.
        if (currentVIewHeight == AppInfoUtils.dp2px(getApplicationContext(), CURRENT_VIEW_MAX_HEIGHT)) {
            animation = new RotateAnimation(0f, 180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setDuration(350);
            animation.setFillAfter(true);
            voucherViewItemChild.startAnimation(animation);



            // Grows by the difference: from 230 px (115 dp at density 2) up to 396, the delta is
            // 166.
            delta = VIEW_MAX_HEIGHT - currentVIewHeight;

        } else {
            int targetHeight = AppInfoUtils.dp2px(getApplicationContext(), CURRENT_VIEW_MAX_HEIGHT);

            // Negative when shrinking: going from 396 back to 230 gives -166.
            delta = targetHeight - currentVIewHeight;
            animation = new RotateAnimation(180f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setDuration(350);
            animation.setFillAfter(true);
            voucherViewItemChild.startAnimation(animation);
        }

        // The height animation lasts 350 ms, the same as the rotation, and moves from the current
        // height by delta.
        Animation animationHeight = new ItemExpandAnimation(this,childParams, currentVIewHeight, delta, voucherViewItemChild);
        animationHeight.setDuration(350);
        voucherViewItemChild.startAnimation(animationHeight);

    }
}
