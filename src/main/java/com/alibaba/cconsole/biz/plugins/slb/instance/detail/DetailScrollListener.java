/*
 * Hides or shows the detail page's header, footer, date cursor and quick-back button as the
 * monitor list scrolls. It reads and updates the activity's views and its mPreviousVisibleItem
 * field. Moving forward through the list hides the header and footer and shows the cursor; moving
 * back reverses this.
 */
package com.alibaba.cconsole.biz.plugins.slb.instance.detail;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;

import com.alibaba.cconsole.R;

/**
 * 列表滚动时切换头部、底部和日期游标的显示
 */
class DetailScrollListener implements AbsListView.OnScrollListener {
    final SlbDetailActivity activity;

    DetailScrollListener(SlbDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Scroll state changes are ignored; only position changes reported to onScroll matter.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        // The first visible row index rose since the last call, for example from 2 to 3, so the
        // list moved down its content.
        if (firstVisibleItem > activity.mPreviousVisibleItem) {
            // The footer's visibility records which state the views are in, so the animations run
            // once per change of direction rather than on every scroll callback.
            if (activity.footer.getVisibility() == View.VISIBLE) {
                activity.footer.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.fab_down));
                activity.header.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.header_up));
                activity.dateCursor.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.cursor_right));
                activity.footer.setVisibility(View.INVISIBLE);
                activity.dateCursor.setVisibility(View.VISIBLE);
                activity.header.setVisibility(View.GONE);

            }
            activity.quickBack.show(true);

        } else if (firstVisibleItem < activity.mPreviousVisibleItem) {
            if (activity.footer.getVisibility() == View.INVISIBLE) {
                activity.footer.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.fab_up));
                activity.header.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.header_down));
                activity.dateCursor.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.cursor_left));
                activity.footer.setVisibility(View.VISIBLE);
                activity.dateCursor.setVisibility(View.GONE);
                activity.header.setVisibility(View.VISIBLE);
            }

            activity.quickBack.hide(true);
        }
        // Stored on every call, even when the row is unchanged, so the next call compares against
        // the latest position.
        activity.mPreviousVisibleItem = firstVisibleItem;
    }
}
