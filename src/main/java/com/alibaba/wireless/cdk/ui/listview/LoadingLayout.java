/*
 * Inflates one layout and looks up its arrow, spinner, label and sub-label. PullToRefreshBase
 * drives it through the four package-private state methods. pullToRefresh and releaseToRefresh
 * turn the arrow between 0 and 180 degrees and show the matching label. refreshing swaps the arrow
 * for the spinner, and reset restores the arrow and the pull label. The label setters only store
 * text, so a new label appears at the next state call.
 */
package com.alibaba.wireless.cdk.ui.listview;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.wireless.cdk.ui.R2;

/**
 * Header (or footer) of a PullToRefreshBase: an arrow with a label that reads pull, release or
 * refreshing, and a spinner while refreshing.
 */
public class LoadingLayout extends FrameLayout implements ILoadingLayout {

    private final ImageView mHeaderImage;
    private final ProgressBar mHeaderProgress;
    private final TextView mHeaderText;
    private final TextView mSubHeaderText;

    private CharSequence mPullLabel;
    private CharSequence mRefreshingLabel;
    private CharSequence mReleaseLabel;

    /**
     * @param fromEnd true for the footer that is pulled up from the end of the list
     */
    public LoadingLayout(Context context, boolean fromEnd) {
        super(context);
        LayoutInflater.from(context).inflate(R2.Layout.pull_to_refresh_header_vertical, this);
        mHeaderImage = (ImageView) findViewById(R2.Id.pull_to_refresh_image);
        mHeaderProgress = (ProgressBar) findViewById(R2.Id.pull_to_refresh_progress);
        mHeaderText = (TextView) findViewById(R2.Id.pull_to_refresh_text);
        mSubHeaderText = (TextView) findViewById(R2.Id.pull_to_refresh_sub_text);
        // The footer gets its own strings and an up arrow. The header keeps whatever image the
        // inflated layout gives it.
        if (fromEnd) {
            mPullLabel = context.getString(R2.String.pull_to_refresh_from_bottom_pull_label);
            mRefreshingLabel = context.getString(R2.String.pull_to_refresh_from_bottom_refreshing_label);
            mReleaseLabel = context.getString(R2.String.pull_to_refresh_from_bottom_release_label);
            mHeaderImage.setImageResource(R2.Drawable2.pulltorefresh_up_arrow);
        } else {
            mPullLabel = context.getString(R2.String.pull_to_refresh_pull_label);
            mRefreshingLabel = context.getString(R2.String.pull_to_refresh_refreshing_label);
            mReleaseLabel = context.getString(R2.String.pull_to_refresh_release_label);
        }
        // Sets the starting look so it matches the RESET state that PullToRefreshBase begins in.
        reset();
    }

    void pullToRefresh() {
        mHeaderText.setText(mPullLabel);
        mHeaderImage.setRotation(0);
    }

    void releaseToRefresh() {
        mHeaderText.setText(mReleaseLabel);
        mHeaderImage.setRotation(180);
    }

    void refreshing() {
        mHeaderText.setText(mRefreshingLabel);
        // The arrow is only hidden here. reset is what shows it again, since pullToRefresh and
        // releaseToRefresh never change its visibility.
        mHeaderImage.setVisibility(View.INVISIBLE);
        mHeaderProgress.setVisibility(View.VISIBLE);
    }

    void reset() {
        mHeaderText.setText(mPullLabel);
        mHeaderImage.setRotation(0);
        mHeaderImage.setVisibility(View.VISIBLE);
        mHeaderProgress.setVisibility(View.GONE);
    }

    @Override
    public void setLoadingDrawable(Drawable imageDrawable) {
        mHeaderImage.setImageDrawable(imageDrawable);
    }

    @Override
    public void setLastUpdatedLabel(CharSequence label) {
        mSubHeaderText.setText(label);
        // A null or empty label hides the sub-line entirely, so it takes no space.
        mSubHeaderText.setVisibility(TextUtils.isEmpty(label) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setPullLabel(CharSequence pullLabel) {
        // Stored only; the text on screen changes at the next pullToRefresh or reset call.
        mPullLabel = pullLabel;
    }

    @Override
    public void setReleaseLabel(CharSequence releaseLabel) {
        mReleaseLabel = releaseLabel;
    }

    @Override
    public void setRefreshingLabel(CharSequence refreshingLabel) {
        mRefreshingLabel = refreshingLabel;
    }

    @Override
    public void setTextTypeface(Typeface tf) {
        mHeaderText.setTypeface(tf);
    }
}
