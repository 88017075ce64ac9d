/*
 * Base activity for a pull-to-refresh list whose data a subclass loads one page at a time.
 * onCreate wires up the list, the footer and error views, and the listeners. doRefresh starts over
 * from a new first page, and doGetMore moves to the next page. Each one calls the subclass loader
 * only while canHandle is true and clears it until a callback or showResult sets it again. The
 * load callbacks bind data, decide from how full the page is whether the loading footer shows, and
 * switch the view flipper between the list and the no-results view. The loading footer and the
 * error view take turns in the list's footer slot, and their View tags record which one is
 * attached.
 */
package com.alibaba.cconsole.widget;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.cchannel.rpc.ServiceInvokeException;
import com.alibaba.cconsole.R;
import com.alibaba.cconsole.common.BaseCallback;
import com.alibaba.wireless.cdk.ui.listview.FixedViewFlipper;
import com.alibaba.wireless.cdk.ui.listview.PullToRefreshListView;
import com.alibaba.wireless.cdk.ui.listview.utils.PageInfo;
import com.alibaba.wireless.cdk.ui.listview.utils.ScrollStateChangedListener;

import java.util.List;

/**
 * <pre>
 * used to show item list's activity with pull down
 * need set the layout's xml: view id="@+id/view_flipper", view id="@+id/no_results",view id="@+id/list_content"
 * </pre>
 */
public abstract class AbstractListActivity<T extends ListAdapter> extends BaseActivity {

    private static final String TAG = "AbstractListActivity";
    /** 查询页面 */
    protected PageInfo mPage;

    protected FixedViewFlipper mListFooter, mViewFlipper;
    protected ProgressBar rectangleProgressBar;
    protected PullToRefreshListView mPullContentListView;

    /**
     * Keeps doRefresh and doGetMore from starting a second load while one is pending. It is
     * cleared when a load starts and set again by showResult and onSuccess.
     */
    protected boolean canHandle = true;
    /**
     * true for a reload from the first page and false for a next-page load. The error callbacks
     * add the error footer only when it is false.
     */
    protected boolean isRefresh = true;
    /**
     * Default size used for each new PageInfo. With 20, a List page of fewer than 18 items counts
     * as the last page.
     */
    protected int pageSize = 20;
    private TextView mNoResult, mNoResultDesc, mButton1, mErrorTextView;

    private LinearLayout mErrorLayout;
    protected ListView mContentListView;
    /**
     * Goes up by one for each doRefresh that gets past the canHandle check.
     */
    protected long doRefreshCount = 0l;
    protected ImageView mRefreshButton;

    ScrollStateChangedListener scrollStateChangedListener;

    /**
     * Creates the page on first use, so an offset can be read before any load has run.
     */
    public int getOffset() {
        if (mPage == null) {
            mPage = new PageInfo(pageSize);
        }
        return mPage.getOffset();
    }

    /**
     * Changes only PageInfo objects created after this call, such as the one made on the next
     * refresh.
     */
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPageSize() {
        return pageSize;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        setTitle();
        // The views found here are used without null checks, so the layout from getLayoutId must
        // contain them; only refreshButton may be missing.
        mPullContentListView = (PullToRefreshListView) findViewById(getListViewId());
        mContentListView = mPullContentListView.getRefreshableView();
        mContentListView.setScrollingCacheEnabled(false);
        mContentListView.setOnItemClickListener(mOnItemClickListener);
        mNoResult = (TextView)findViewById(R.id.no_results);
        mNoResultDesc = (TextView)findViewById(R.id.no_results_desc);
        mButton1 = (TextView)findViewById(R.id.tv_button1);
        // Header and footer views are added before setAdapter, as older ListView versions require.
        initListViewHeader();
        initListViewFooter();
        // getAdapter is called twice here, so it should return the same instance each time.
        if (getAdapter() != null) {
            mContentListView.setAdapter(getAdapter());
        }
        mPullContentListView.setOnLastItemVisibleListener(new ListActivityLoadMoreListener(this));
        mPullContentListView.setOnRefreshListener(new ListActivityRefreshListener(this));
        // Sends scroll-state changes to the optional external listener and scroll positions to the
        // onScrollListenter hook.
        mPullContentListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollStateChangedListener != null) {
                    scrollStateChangedListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                onScrollListenter(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        });

        mViewFlipper = (FixedViewFlipper)findViewById(R.id.view_flipper);
        // Shows child 2 until the first showResult switches to child 0 when there are items or
        // child 1 when there are none.
        mViewFlipper.setDisplayedChild(2);
        mRefreshButton = (ImageView)findViewById(R.id.refreshButton);
        if (mRefreshButton != null) {
            mRefreshButton.setOnClickListener(new ListActivityRetryClickListener(this));
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (mViewFlipper != null) {
            mViewFlipper.onDetachedFromWindow();
        }
        if (mListFooter != null) {
            mListFooter.onDetachedFromWindow();
        }
        super.onDetachedFromWindow();
    }

    public abstract class ListLoadCallback<T2> extends BaseCallback<T2> {

        public ListLoadCallback(Activity context) {
            super(context);
        }

        /**
         * Only List data can be a last page. With a page size of 20, 17 items hide the footer,
         * while 18 or 19 still show it. Relies on mPage being set, which doRefresh, doGetMore or
         * getOffset does.
         */
        public boolean isLastPage(T2 data) {
            if(data instanceof List) {
                List<?> listData = (List<?>)data;
                return listData.size() < mPage.getPageSize() - 2;
            }
            else {
                return false;
            }
        }

        @Override
        public void onSuccess(T2 data) {
            // Data is bound before showResult so that the item count it checks includes the new
            // rows.
            bindAdapterData(data);
            if (isLastPage(data)) {
                hideFooter();
            }
            else {
                showFooter();
            }
            showResult();
            canHandle = true;
            // Puts the item click listener back after a successful load.
            mContentListView.setOnItemClickListener(mOnItemClickListener);
        }

        @Override
        public void onServiceException(ServiceInvokeException e) {
            Log.d(TAG, "RPC请求服务端异常 : " + e);
            super.onServiceException(e);
            // A failed refresh adds no error footer. showResult still stops the pull animation and
            // sets canHandle again.
            if (!isRefresh) {
                showError();
            }
            showResult();
        }

        @Override
        public void onNetworkException() {
            Log.d(TAG, "RPC请求网络异常");
            super.onNetworkException();
            if (!isRefresh) {
                showError();
            }
            showResult();
        }

        public abstract void bindAdapterData(T2 data);
    }

    /**
     * Behaves like ListLoadCallback: binds data, shows or hides the footer by page fullness, and
     * handles service and network errors the same way.
     */
    public abstract class PageLoadCallback<T2> extends BaseCallback<T2> {

        public PageLoadCallback(Activity context) {
            super(context);
        }

        public boolean isLastPage(T2 data) {
            if(data instanceof List) {
                List<?> listData = (List<?>)data;
                return listData.size() < mPage.getPageSize() - 2;
            }
            else {
                return false;
            }
        }

        @Override
        public void onSuccess(T2 data) {
            bindAdapterData(data);
            if (isLastPage(data)) {
                hideFooter();
            }
            else {
                showFooter();
            }
            showResult();
            canHandle = true;
            mContentListView.setOnItemClickListener(mOnItemClickListener);
        }

        public abstract void bindAdapterData(T2 data);

        /**
         * rpc 请求服务端异常 （biz异常）
         * @param e
         */
        @Override
        public void onServiceException(ServiceInvokeException e) {
            Log.d(TAG, "RPC请求服务端异常 : " + e);
            super.onServiceException(e);
            if (!isRefresh) {
                showError();
            }
            showResult();
        }

        /**
         * rpc 请求客户端异常（网络异常）
         */
        @Override
        public void onNetworkException() {
            Log.d(TAG, "RPC请求网络异常");
            super.onNetworkException();
            if (!isRefresh) {
                showError();
            }
            showResult();
        }
    }

    protected int getListViewId() {
        return R.id.list_content;
    }

    /**
     * use to init special header
     */
    protected void initListViewHeader() {

    }

    /**
     * The loading footer is attached right away as a non-selectable footer. The error layout is
     * only inflated here and is attached later by showError.
     */
    protected void initListViewFooter() {
        // footer view
        mListFooter = (FixedViewFlipper)View.inflate(this, R.layout.listview_footer, null);
        mListFooter.setDisplayedChild(0);
        mContentListView.addFooterView(mListFooter, null, false);
        // error view
        mErrorLayout = (LinearLayout)View.inflate(this, R.layout.list_view_error, null);
        mErrorTextView = (TextView)mErrorLayout.findViewById(R.id.error);
        mErrorLayout.setOnClickListener(new ListActivityErrorClickListener(this));
    }

    /**
     * use to hide list footer
     */
    public void hideFooter() {
        // The false tag records that the footer is hidden, which isShowFooter reads.
        mListFooter.setVisibility(View.GONE);
        mListFooter.setTag(false);
    }

    /**
     * whether show footer
     */
    protected boolean isShowFooter() {
        // A footer that was never shown or hidden has no tag and counts as shown.
        Object tag = mListFooter.getTag();
        return tag == null ? true : (Boolean)tag;
    }

    protected void showFooter() {
        if (mErrorLayout != null) {
            // If the error layout is attached, it is swapped out so the loading footer takes its
            // place again.
            Boolean tag = (Boolean)mErrorLayout.getTag();
            if (tag != null && tag) {
                mContentListView.removeFooterView(mErrorLayout);
                mErrorLayout.setVisibility(View.GONE);
                mErrorLayout.setTag(false);
                mContentListView.addFooterView(mListFooter, null, false);
            }
        }
        mListFooter.setVisibility(View.VISIBLE);
        mListFooter.setTag(true);
    }

    protected void showError() {
        if (mErrorLayout != null) {
            Boolean tag = (Boolean)mErrorLayout.getTag();
            // Acts only when the error layout is not attached yet, so repeated errors do not add
            // it twice.
            if (tag == null || !tag) {
                mListFooter.setVisibility(View.GONE);
                mContentListView.removeFooterView(mListFooter);
                mContentListView.addFooterView(mErrorLayout, null, false);
                mErrorLayout.setTag(true);
                mErrorLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    public void showResult() {
        // Counts only content rows. For example, a count of 2 with one header and one footer gives
        // 0, so the no-results view is shown.
        if (mContentListView.getCount() - mContentListView.getHeaderViewsCount()
                - mContentListView.getFooterViewsCount() > 0) {
            mViewFlipper.setDisplayedChild(0);
        }
        else {
            mViewFlipper.setDisplayedChild(1);
        }
        // Every load path has to end here, because this sets canHandle again and stops the
        // pull-refresh animation.
        canHandle = true;
        mPullContentListView.onRefreshComplete();
    }

    protected void showCacheResult() {
        showResult();
        hideFooter();
        mContentListView.setOnItemClickListener(mOnItemClickListener);
        // Resets paging to a new PageInfo after cached items are shown, with the footer hidden.
        mPage = new PageInfo(pageSize);
    }

    /** forwards clicks on content items, skipping headers and footers */
    protected AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Headers and footers are skipped. Content rows fall between the header count and the
            // count minus footers.
            if ((position < mContentListView.getHeaderViewsCount() || position >= mContentListView
                    .getCount()
                    - mContentListView.getFooterViewsCount())) {
                return;
            }
            listItemClickListener(parent, view, position);
        }
    };

    protected View.OnClickListener backTop = new ListActivityScrollToTopListener(this);

    /**
     * item click method
     * 
     * @param parent  AdapterView
     * @param view  view
     * @param position  position
     */
    protected abstract void listItemClickListener(AdapterView<?> parent, View view, int position);

    /**
     * Starts from a new first page. The request runs only when no other load is pending.
     */
    protected void doRefresh() {
        if (canHandle) {
            canHandle = false;
            isRefresh = true;
            mPage = new PageInfo(pageSize);
            doRefreshCount++;
            getRefreshResultList();
        }
    }

    protected void doGetMore() {
        if (canHandle) {
            canHandle = false;
            isRefresh = false;
            if (mPage != null) {
                // For example, going from page 1 to page 2 with a page size of 20 sets the offset
                // to 40. If there is no page yet, a new one is made and nothing is advanced.
                mPage.setCurrentPage(mPage.getCurrentPage() + 1);
                mPage.setOffset(mPage.getCurrentPage() * mPage.getPageSize());
            }
            else {
                mPage = new PageInfo(pageSize);
            }
            getMoreResultList();
        }
    }

    public void setScrollStateChangedListener(ScrollStateChangedListener scrollStateChangedListener) {
        this.scrollStateChangedListener = scrollStateChangedListener;
    }

    protected void onScrollListenter(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                     int totalItemCount) {

    }

    /**
     * Puts the loading footer back and asks for the same next page again, without moving the page
     * forward or checking canHandle.
     */
    protected void errorClick() {
        showFooter();
        getMoreResultList();
    }

    public ListView getContentListView() {
        return mContentListView;
    }

    //set title
    protected abstract void setTitle();

    protected abstract void getRefreshResultList();

    protected abstract void getMoreResultList();

    /** load a layout and setContentView */
    protected abstract int getLayoutId();

    protected abstract T getAdapter();

    protected void setNoResultText(String text) {
        this.mNoResult.setText(text);
    }

    protected void setNoResultDescText(String text){
        this.mNoResultDesc.setText(text);
    }

    /**
     * @param flag true 为显示 false 为不显示
     * @param value 需要显示的text
     * @param listener 监听实体
     */
    protected void isShowButton1(boolean flag,String value,View.OnClickListener listener){
        // When flag is false, the text and listener are left unchanged and the button is only
        // hidden.
        if (flag){
            this.mButton1.setVisibility(View.VISIBLE);
            this.mButton1.setText(value);
            this.mButton1.setOnClickListener(listener);
        }else{
            this.mButton1.setVisibility(View.GONE);
        }
    }


}
