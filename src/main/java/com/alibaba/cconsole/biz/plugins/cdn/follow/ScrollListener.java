package com.alibaba.cconsole.biz.plugins.cdn.follow;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;

import com.alibaba.cconsole.R;

/**
 * Hides the add menu on scroll down and shows it on scroll up, comparing the first visible index
 * with the one saved on the fragment.
 */
class ScrollListener implements AbsListView.OnScrollListener {
    final CdnFollowFragment fragment;

    ScrollListener(CdnFollowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        //At this stage we do not care where the list is being scrolled to,
        //simply we need to know *when* it's being scrolled up or down.
        //The two conditions below check exactly that.
        if (firstVisibleItem > fragment.mPreviousVisibleItem) {
            //The user has scrolled down - hide the menu button to give more screen space to the list items...
            if (fragment.addTable.getVisibility() != View.INVISIBLE) {
                //The second condition checks that the button is not already invisible - no need to hide if it's hidden already
                Animation animationDown = AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.fab_down);
                // Visibility is set right after starting the animation; INVISIBLE keeps the menu's
                // layout space.
                fragment.addTable.startAnimation(animationDown);
                fragment.addTable.setVisibility(View.INVISIBLE);
            }
        } else if (firstVisibleItem < fragment.mPreviousVisibleItem) {
            //The user has scrolled up - show the button, but only if the menu is already hidden
            if (fragment.addTable.getVisibility() == View.INVISIBLE) {
                //The second condition checks that the button is not already visible - no need to show if it's visible already
                Animation animationUp = AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.fab_up);
                fragment.addTable.startAnimation(animationUp);
                fragment.addTable.setVisibility(View.VISIBLE);
            }
        }
        //Finally, at the end of onScroll, the most recent first visible item is saved ready for the next iteration
        fragment.mPreviousVisibleItem = firstVisibleItem;
    }
}
