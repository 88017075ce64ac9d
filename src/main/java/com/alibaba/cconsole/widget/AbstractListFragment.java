/*
 * Base fragment for a paged pull-to-refresh list; subclasses supply the adapter, the page requests
 * and the data binding. onActivityCreated wires the list, its footer rows and its listener
 * objects. doRefresh resets paging to the first page and doGetMore advances mPage, and each then
 * hands off to a subclass request method. The request's PageCallback or LoadCallback binds the
 * data, shows or hides the loading footer and calls showResult, which re-enables requests. The
 * canHandle flag is shared by all these paths, so doRefresh and doGetMore start nothing while a
 * request is pending, and isRefresh tells a failed callback whether to swap the footer for the
 * error row.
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
import com.alibaba.cconsole.biz.h5.FragmentBase;
import com.alibaba.cconsole.common.BaseCallback;
import com.alibaba.wireless.cdk.ui.listview.FixedViewFlipper;
import com.alibaba.wireless.cdk.ui.listview.PullToRefreshListView;
import com.alibaba.wireless.cdk.ui.listview.utils.PageInfo;
import com.alibaba.wireless.cdk.ui.listview.utils.ScrollStateChangedListener;

import java.util.List;

/**
 * T is the adapter type that getAdapter returns; it is set on the list once, in onActivityCreated.
 */
public abstract class AbstractListFragment<T extends ListAdapter> extends FragmentBase {

    private static final String TAG = "AbtractListFragment";
    protected FixedViewFlipper mListFooter;
    protected FixedViewFlipper mViewFlipper;
    protected ProgressBar rectangleProgressBar;
    protected PullToRefreshListView mPullContentListView;
    public ListView mContentListView;
    protected ImageView mRefreshButton;
    private TextView mNoResult;
    private TextView mNoResultDesc;
    private TextView mButton1;
    /**
     * False from the start of doRefresh or doGetMore until showResult or a callback's onSuccess
     * sets it back; while it is false, both methods return without requesting.
     */
    protected boolean canHandle = true;
    private LinearLayout mErrorLayout;
    private TextView mErrorTextView;
    public String regionId;
    /**
     * Page size for every new PageInfo; setPageSize affects only PageInfo objects created after
     * the call.
     */
    protected int pageSize = 20;
    /**
     * Paging state shared with the callbacks, which read its page size in isLastPage. It is
     * replaced on refresh and on cached results, advanced in doGetMore and created lazily by
     * getOffset.
     */
    protected PageInfo mPage;
    /**
     * Incremented once for each doRefresh call that passes the canHandle guard.
     */
    protected long doRefreshCount = 0;
    /**
     * True for a first-page refresh and false for load-more; after a failed request, only the
     * load-more case replaces the footer with the error row.
     */
    protected boolean isRefresh = true;
    ScrollStateChangedListener scrollStateChangedListener;

    /**
     * Creates the PageInfo on first use, so the offset can be read before any refresh has run.
     */
    public int getOffset() {
        if (mPage == null) {
            mPage = new PageInfo(pageSize);
        }
        return mPage.getOffset();
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPageSize() {
        return pageSize;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle();
        mPullContentListView = (PullToRefreshListView) mView.findViewById(getListViewId());
        mContentListView = mPullContentListView.getRefreshableView();
        mContentListView.setScrollingCacheEnabled(false);
        mNoResult = (TextView) mView.findViewById(R.id.no_results);
        mNoResultDesc = (TextView) mView.findViewById(R.id.no_results_desc);
        mButton1 = (TextView) mView.findViewById(R.id.tv_button1);
        // Header and footer views are added before setAdapter below; on older Android versions,
        // ListView throws if addFooterView is called after an adapter is set.
        initListViewHeader();
        initListViewFooter();
        mContentListView.setAdapter(getAdapter());
        mPullContentListView.setOnLastItemVisibleListener(new ListFragmentLoadMoreListener(this));// 底部加载更多
        mPullContentListView.setOnRefreshListener(new ListFragmentRefreshListener(this));// 执行下拉刷新
        // Scroll state changes go to the optional scrollStateChangedListener, and scroll positions
        // go to the onScrollListenter hook, which does nothing unless it is overridden.
        mPullContentListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollStateChangedListener != null)
                    scrollStateChangedListener.onScrollStateChanged(view, scrollState);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                onScrollListenter(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        });

        // The flipper and the refresh button are optional in the layout and are null-checked;
        // child 2 stays displayed until showResult picks child 0 or 1.
        mViewFlipper = (FixedViewFlipper) mView.findViewById(R.id.view_flipper);
        if (mViewFlipper != null) {
            mViewFlipper.setDisplayedChild(2);
        }
        mRefreshButton = (ImageView) mView.findViewById(R.id.refreshButton);
        if (mRefreshButton != null) {
            mRefreshButton.setOnClickListener(new ListFragmentRetryClickListener(this));
        }
        mContentListView.setOnItemClickListener(mOnItemClickListener);
    }

    protected int getListViewId() {
        return R.id.list_content;
    }

    @Override
    public void onDetach() {
        if (mViewFlipper != null) {
            mViewFlipper.onDetachedFromWindow();
        }
        if (mListFooter != null) {
            mListFooter.onDetachedFromWindow();
        }
        super.onDetach();
    }

    protected abstract T getAdapter();

    protected abstract void getRefreshResultList();

    protected abstract void setTitle();

    protected void initListViewHeader() {
    }

    protected void initListViewFooter() {
        // An override of this method must still set mListFooter, because hideFooter, showFooter,
        // isShowFooter and showError dereference it without a null check. The error row is
        // inflated here but is attached to the list only by showError.
        mListFooter = (FixedViewFlipper) View.inflate(getActivity(), R.layout.listview_footer, null);
        mListFooter.setDisplayedChild(0);
        mContentListView.addFooterView(mListFooter, null, false);
        mErrorLayout = (LinearLayout) View.inflate(getActivity(), R.layout.list_view_error, null);
        mErrorTextView = (TextView) mErrorLayout.findViewById(R.id.error);
        mErrorLayout.setOnClickListener(new ListFragmentErrorClickListener(this));
    }

    protected void hideFooter() {
        mListFooter.setVisibility(View.GONE);
        // The footer stays attached and only turns GONE; the tag records the intended state for
        // isShowFooter, which treats an untagged footer as shown.
        mListFooter.setTag(false);
    }

    protected boolean isShowFooter() {
        Object object = mListFooter.getTag();
        return (object != null ? (Boolean) object : true);
    }

    protected void showFooter() {
        mListFooter.setVisibility(View.VISIBLE);

        // Reverses showError: if the error row is attached (tag true), it is removed and the
        // loading footer is re-added, so these two methods never leave both rows attached.
        if (mErrorLayout != null) {
            Boolean isShowError = (Boolean) mErrorLayout.getTag();
            if (isShowError != null && isShowError) {
                mContentListView.removeFooterView(mErrorLayout);
                mErrorLayout.setVisibility(View.GONE);
                mErrorLayout.setTag(false);
                mContentListView.addFooterView(mListFooter, null, false);
            }
        }
        mListFooter.setTag(true);
    }

    protected void showError() {
        if (mErrorLayout != null) {
            Boolean isShowError = (Boolean) mErrorLayout.getTag();
            if (isShowError == null || !isShowError) {
                // Runs only when the error row is not already attached, so repeated failures do
                // not add it twice.
                mListFooter.setVisibility(View.GONE);
                mContentListView.removeFooterView(mListFooter);
                mContentListView.addFooterView(mErrorLayout, null, false);
                mErrorLayout.setTag(true);
                mErrorLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Dispatches by position, since ListView positions include header and footer rows: headers are
     * checked first, then footers, and anything else is an adapter row.
     */
    protected AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (isHeaderView(position)) {
                listHeaderItemClick(parent, view, position);
            } else if (isFooterView(position)) {
                listFooterItemClick(parent, view, position);
            } else {
                listItemClickListener(parent, view, position);
            }
        }

    };

    protected abstract void listItemClickListener(AdapterView<?> parent, View view, int position);

    final boolean isFooterView(int position) {
        // Footers take the last positions; for example, getCount 21 with one footer makes position
        // 20 the footer and positions 0 to 19 ordinary rows.
        return position >= mContentListView.getCount() - mContentListView.getFooterViewsCount();
    }

    final boolean isHeaderView(int position) {
        return position < mContentListView.getHeaderViewsCount();
    }

    protected void showResult() {
        // Counts only adapter rows: getCount 21 with no header and one footer gives 20, which
        // shows child 0, while a footer-only list gives 0 and shows child 1. This method also
        // re-enables requests and ends the pull-to-refresh animation, so every callback path ends
        // here.
        int adapterCount = mContentListView.getCount() - mContentListView.getHeaderViewsCount()
                - mContentListView.getFooterViewsCount();
        if (adapterCount > 0) {
            mViewFlipper.setDisplayedChild(0);
        } else {
            mViewFlipper.setDisplayedChild(1);
        }
        canHandle = true;
        mPullContentListView.onRefreshComplete();
    }

    /**
     * For data shown from a cache: the footer is hidden and paging restarts with a fresh PageInfo.
     */
    protected void showCacheResult() {
        showResult();
        hideFooter();
        mContentListView.setOnItemClickListener(mOnItemClickListener);
        mPage = new PageInfo(pageSize);
    }

    /**
     * listview do refresh ,get content at first page
     */
    public void doRefresh() {
        if (!canHandle) {
            return;
        }
        // Cleared here and restored by showResult, so a second refresh while the first request is
        // pending is ignored.
        canHandle = false;
        isRefresh = true;
        mPage = new PageInfo(pageSize);
        doRefreshCount++;
        getRefreshResultList();
    }

    /**
     * listview do refresh when scroll end,get content at the next page
     */
    protected void doGetMore() {
        if (!canHandle) {
            return;
        }
        canHandle = false;
        isRefresh = false;

        if (mPage != null) {
            // Page number and offset move together: if the page becomes 2 with a page size of 20,
            // the offset is 40. A missing PageInfo is only created, which leaves the new request
            // at its starting page.
            mPage.setCurrentPage(mPage.getCurrentPage() + 1);
            mPage.setOffset(mPage.getCurrentPage() * mPage.getPageSize());
        } else {
            mPage = new PageInfo(pageSize);
        }
        getMoreResultList();
    }

    /**
     * request for next page content
     */
    protected abstract void getMoreResultList();

    /**
     * listview set to the first item
     */
    public void backToTop() {
        mContentListView.setSelection(0);
    }

    protected void listHeaderItemClick(AdapterView<?> parent, View view, int position) {
    }

    protected void listFooterItemClick(AdapterView<?> parent, View view, int position) {
    }

    /**
     * Request callback bound to this fragment's state; subclasses implement bindAdapterData to
     * fill the adapter before the footer and result views are updated.
     */
    public abstract class PageCallback<D> extends BaseCallback<D> {

        public PageCallback(Activity activity) {
            super(activity);
        }

        public boolean isLastPage(D data) {
            if (data instanceof List) {
                List dataList = (List) data;
                // A page counts as the last one when it holds fewer than the page size minus 2
                // items; with 20 per page, 17 items end paging and 18 keep the footer. Data that
                // is not a List is never treated as the last page.
                return dataList.size() < (mPage.getPageSize() - 2);
            }
            return false;
        }

        @Override
        public void onSuccess(D data) {
            // Data is bound first, so that showResult counts the new rows when it chooses the
            // flipper child.
            bindAdapterData(data);
            if (isLastPage(data)) {
                hideFooter();
            } else {
                showFooter();
            }
            showResult();
            canHandle = true;
            mContentListView.setOnItemClickListener(mOnItemClickListener);
        }

        public abstract void bindAdapterData(D data);

        @Override
        public void onServiceException(ServiceInvokeException exception) {
            Log.d("AbtractListFragment", "RPC请求服务端异常 : " + exception);
            super.onServiceException(exception);
            // A failed refresh keeps the footer, and a failed load-more replaces it with the error
            // row; showResult still runs to re-enable requests and stop the refresh animation.
            if (!isRefresh) {
                showError();
            }
            showResult();
        }

        @Override
        public void onNetworkException() {
            Log.d("AbtractListFragment", "RPC请求网络异常");
            super.onNetworkException();
            if (!isRefresh) {
                showError();
            }
            showResult();
        }
    }

    /**
     * Follows the same flow as PageCallback: bind the data, choose the footer by isLastPage, call
     * showResult, then re-enable requests and set the item click listener again.
     */
    public abstract class LoadCallback<D> extends BaseCallback<D> {

        public LoadCallback(Activity activity) {
            super(activity);
        }

        public boolean isLastPage(D data) {
            if (data instanceof List) {
                List dataList = (List) data;
                return dataList.size() < (mPage.getPageSize() - 2);
            }
            return false;
        }

        @Override
        public void onSuccess(D data) {
            bindAdapterData(data);
            if (isLastPage(data)) {
                hideFooter();
            } else {
                showFooter();
            }

            showResult();
            canHandle = true;
            mContentListView.setOnItemClickListener(mOnItemClickListener);
        }

        public abstract void bindAdapterData(D data);

        @Override
        public void onServiceException(ServiceInvokeException exception) {
            Log.d("AbtractListFragment", "RPC请求服务端异常 : " + exception);
            super.onServiceException(exception);
            // As in PageCallback, only a failed load-more shows the error row.
            if (!isRefresh) {
                showError();
            }
            showResult();
        }

        @Override
        public void onNetworkException() {
            Log.d("AbtractListFragment", "RPC请求网络异常");
            super.onNetworkException();
            if (!isRefresh) {
                showError();
            }
            showResult();
        }
    }

    public View.OnClickListener backTopClickListener = new ListFragmentBackToTopListener(this);

    public void setScrollStateChangedListener(ScrollStateChangedListener scrollStateChangedListener) {
        this.scrollStateChangedListener = scrollStateChangedListener;
    }

    protected void onScrollListenter(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    protected void errorClick() {
        // Swaps the error row back to the loading footer and calls getMoreResultList directly.
        // Because mPage is not advanced, the same page is requested again, and canHandle is left
        // unchanged.
        showFooter();
        getMoreResultList();
    }

    public void deleteAllItems() {
    }

    public int getAdapterContentCount() {
        return 0;
    }

    public ListView getContentListView() {
        return this.mContentListView;
    }

    /**
     * Requires onActivityCreated to have run first, since the no-result views are looked up there.
     */
    protected void setNoResultText(String noResultText) {
        mNoResult.setText(noResultText);
    }

    protected void setNoResultDescText(String noResultDesc) {
        mNoResultDesc.setText(noResultDesc);
    }

    /**
     * When hiding, the button's text and listener are left as they were.
     */
    protected void isShowButton1(boolean isShow, String buttonText, View.OnClickListener clickListener) {
        if (isShow) {
            mButton1.setVisibility(View.VISIBLE);
            mButton1.setText(buttonText);
            mButton1.setOnClickListener(clickListener);
        } else {
            mButton1.setVisibility(View.GONE);
        }
    }
}
