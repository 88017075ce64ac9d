/*
 * Hides or restores the detail screen's header, footer and date cursor as the list scrolls. Each
 * onScroll compares the first visible position with the one saved on the activity. A larger value
 * means moving down the list: the header slides up and hides, the footer slides down to invisible,
 * the date cursor slides in, and the quick back button shows. A smaller value reverses this, and
 * the position is then saved for the next event.
 */
package com.alibaba.cconsole.biz.plugins.cdn.instance.detail;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;

import com.alibaba.cconsole.R;

class DetailScrollListener implements AbsListView.OnScrollListener {


    DetailScrollListener(CdnDetailActivity activity){
        this.activity=activity;
    }
    final CdnDetailActivity activity;
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView listview, int firstItem, int visibleItemCount, int totalItemCount) {
                if (firstItem > activity.mPreviousVisibleItem) {
                    // Footer visibility serves as the state flag, so the animations run once per
                    // change of direction rather than on every scroll event.
                    if (activity.footer.getVisibility() == View.VISIBLE) {
                        activity.footer.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.fab_down));

                        activity.header.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.header_up));

                        activity.dateCursor.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.cursor_right));

                        activity.footer.setVisibility(View.INVISIBLE);
                        activity.dateCursor.setVisibility(View.VISIBLE);
                        activity.header.setVisibility(View.GONE);
                    }
                    activity.quickBack.show(true);
                } else if (firstItem < activity.mPreviousVisibleItem) {
                    // Checks for INVISIBLE, the state set on the downward path, not GONE.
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

                activity.mPreviousVisibleItem = firstItem;
            }
        }
