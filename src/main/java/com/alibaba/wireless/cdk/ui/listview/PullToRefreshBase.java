/*
 * Touches go first to onInterceptTouchEvent. While the child sits at its start or end, it watches
 * moves and takes over once a mostly vertical move passes the touch slop. onTouchEvent then feeds
 * each move to pullEvent and, on release, chooses REFRESHING or RESET. setState is the only method
 * that changes mState after construction. It updates the layout on the pulled side and starts a
 * SmoothScrollRunnable through smoothScrollTo. mCurrentMode records which side is pulled and
 * decides both the layout used and the listener call. onMeasure recomputes the hiding padding on
 * every measure pass.
 */
package com.alibaba.wireless.cdk.ui.listview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.alibaba.wireless.cdk.ui.R2;

/**
 * A vertical layout holding a refreshable view (list, web view) with a LoadingLayout above it,
 * and one below it in the pull-from-end modes, both kept out of sight by negative padding.
 * Dragging the view on past its start (or end) pulls the header (footer) into sight; releasing
 * it once the whole header shows starts a refresh and calls the listener, and
 * {@link #onRefreshComplete()} hides the header again.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * The header follows the finger at half its speed.
     */
    static final float FRICTION = 2.0f;

    /**
     * Values of the ptrMode attribute.
     */
    public enum Mode {
        /**
         * The bits combine: BOTH is START plus END. MANUAL_REFRESH_ONLY shows neither layout, so
         * touches pass through to the child as with DISABLED.
         */
        DISABLED(0x0), PULL_FROM_START(0x1), PULL_FROM_END(0x2), BOTH(0x3), MANUAL_REFRESH_ONLY(0x4);

        final int mIntValue;

        Mode(int intValue) {
            mIntValue = intValue;
        }

        /**
         * Unknown attribute values fall back to PULL_FROM_START, the same as the attribute
         * default; for example, 7 maps to PULL_FROM_START.
         */
        static Mode mapIntToValue(int modeInt) {
            for (Mode mode : values()) {
                if (mode.mIntValue == modeInt) {
                    return mode;
                }
            }
            return PULL_FROM_START;
        }

        boolean showHeaderLoadingLayout() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean showFooterLoadingLayout() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    /**
     * While dragging, the state moves from RESET to PULL_TO_REFRESH and back and forth with
     * RELEASE_TO_REFRESH. A release in RELEASE_TO_REFRESH with a listener set gives REFRESHING,
     * and any other release gives RESET. onRefreshComplete takes REFRESHING back to RESET.
     */
    private enum State {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
    }

    private Mode mMode;
    /**
     * PULL_FROM_START or PULL_FROM_END: the side the current pull comes from.
     */
    private Mode mCurrentMode = Mode.PULL_FROM_START;
    private State mState = State.RESET;

    private T mRefreshableView;
    private LoadingLayout mHeaderLayout;
    private LoadingLayout mFooterLayout;

    /**
     * Minimum vertical move in pixels before a touch counts as a pull rather than a tap.
     */
    private final int mTouchSlop;
    private boolean mIsBeingDragged;
    private float mLastMotionX, mLastMotionY;
    /**
     * Where the pull began. pullEvent measures the pull as the distance from here to mLastMotionY.
     */
    private float mInitialMotionY;

    private OnRefreshListener<T> mOnRefreshListener;
    /**
     * At most one of the two listeners is set, because each setter clears the other.
     */
    private OnRefreshListener2<T> mOnRefreshListener2;
    /**
     * Kept so that a new scroll can stop the one still running.
     */
    private SmoothScrollRunnable mCurrentSmoothScrollRunnable;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        TypedArray a = context.obtainStyledAttributes(attrs, R2.Styleable.PullToRefresh);
        // Read before the layouts exist; updateUIForMode below then adds the layouts this mode
        // needs.
        mMode = Mode.mapIntToValue(a.getInteger(R2.Styleable.PullToRefresh_ptrMode, Mode.PULL_FROM_START.mIntValue));
        a.recycle();

        // Called from this constructor, so a subclass's own fields are not yet initialized when it
        // runs.
        mRefreshableView = createRefreshableView(context, attrs);
        FrameLayout wrapper = new FrameLayout(context);
        wrapper.addView(mRefreshableView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Weight 1 gives the wrapper the whole height once the padding hides header and footer.
        addView(wrapper, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));

        // Both layouts are always built; updateUIForMode only decides which are children, so a
        // later setMode needs no new views.
        mHeaderLayout = new LoadingLayout(context, false);
        mFooterLayout = new LoadingLayout(context, true);
        updateUIForMode();
    }

    /**
     * The view that scrolls (and is refreshed), built once from the same attributes.
     */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * Whether the refreshable view shows its very start, so a further pull down reveals the header.
     */
    protected abstract boolean isReadyForPullStart();

    /**
     * Whether the refreshable view shows its very end, so a further pull up reveals the footer.
     */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final boolean isRefreshing() {
        return mState == State.REFRESHING;
    }

    /**
     * Ends a refresh: the header goes back out of sight.
     */
    public final void onRefreshComplete() {
        // Outside a refresh this does nothing, so a late or repeated call cannot disturb a pull in
        // progress.
        if (isRefreshing()) {
            setState(State.RESET);
        }
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
        mOnRefreshListener2 = null;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
        mOnRefreshListener = null;
    }

    public void setPullToRefreshEnabled(boolean enable) {
        // Disabling also drops any pull from the end. Enabling restores only the pull from the
        // start, not an earlier BOTH or PULL_FROM_END.
        setMode(enable ? Mode.PULL_FROM_START : Mode.DISABLED);
    }

    public void setMode(Mode mode) {
        if (mode != mMode) {
            mMode = mode;
            updateUIForMode();
        }
    }

    private void updateUIForMode() {
        // Removes both layouts first, so neither is ever added twice when the mode changes.
        if (mHeaderLayout.getParent() == this) {
            removeView(mHeaderLayout);
        }
        if (mFooterLayout.getParent() == this) {
            removeView(mFooterLayout);
        }
        if (mMode.showHeaderLoadingLayout()) {
            // Index 0 puts the header above the wrapper; the footer is appended after it.
            addView(mHeaderLayout, 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (mMode.showFooterLoadingLayout()) {
            addView(mFooterLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // Resets the side to the only one this mode allows, or to the start when both are allowed;
        // the next drag sets the real side.
        mCurrentMode = mMode == Mode.PULL_FROM_END ? Mode.PULL_FROM_END : Mode.PULL_FROM_START;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Header and footer are measured first so the padding can hide exactly their heights.
        int childWidthSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY);
        // An UNSPECIFIED height lets each layout report its natural height, whatever space the
        // parent offers.
        int childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int top = 0;
        int bottom = 0;
        if (mHeaderLayout.getParent() == this) {
            mHeaderLayout.measure(childWidthSpec, childHeightSpec);
            top = -mHeaderLayout.getMeasuredHeight();
        }
        if (mFooterLayout.getParent() == this) {
            mFooterLayout.measure(childWidthSpec, childHeightSpec);
            bottom = -mFooterLayout.getMeasuredHeight();
        }
        // Only sets padding when it changed, because setPadding requests another layout pass.
        if (getPaddingTop() != top || getPaddingBottom() != bottom) {
            setPadding(getPaddingLeft(), top, getPaddingRight(), bottom);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * True when a side this mode allows is at its edge; for example, in BOTH a list scrolled to
     * its end is ready for a pull up.
     */
    private boolean isReadyForPull() {
        return (mMode.showHeaderLoadingLayout() && isReadyForPullStart())
                || (mMode.showFooterLoadingLayout() && isReadyForPullEnd());
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        // DISABLED and MANUAL_REFRESH_ONLY: children get every touch.
        if (!mMode.showHeaderLoadingLayout() && !mMode.showFooterLoadingLayout()) {
            return false;
        }
        int action = event.getActionMasked();
        // An up or cancel seen here ends the gesture without any pull.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            mIsBeingDragged = false;
            return false;
        }
        // Once a drag has started, every later event in the gesture is claimed.
        if (action != MotionEvent.ACTION_DOWN && mIsBeingDragged) {
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionY = mInitialMotionY = event.getY();
                mLastMotionX = event.getX();
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // The view does not scroll while it refreshes.
                if (isRefreshing()) {
                    return true;
                }
                if (isReadyForPull()) {
                    float y = event.getY();
                    float diff = y - mLastMotionY;
                    float absDiff = Math.abs(diff);
                    // The move must pass the slop and be more vertical than horizontal. For
                    // example, with a slop of 8, a move of 12 px down and 5 px sideways qualifies,
                    // while 12 down and 15 sideways does not.
                    if (absDiff > mTouchSlop && absDiff > Math.abs(event.getX() - mLastMotionX)) {
                        // The direction picks the side: a move down pulls the header when the
                        // child is at its start, and a move up pulls the footer when it is at its
                        // end.
                        if (mMode.showHeaderLoadingLayout() && diff >= 1f && isReadyForPullStart()) {
                            // mLastMotionY moves here, but mInitialMotionY stays at the down
                            // point, so the pull already includes the slop distance.
                            mLastMotionY = y;
                            mIsBeingDragged = true;
                            mCurrentMode = Mode.PULL_FROM_START;
                        } else if (mMode.showFooterLoadingLayout() && diff <= -1f && isReadyForPullEnd()) {
                            mLastMotionY = y;
                            mIsBeingDragged = true;
                            mCurrentMode = Mode.PULL_FROM_END;
                        }
                    }
                }
                break;
        }
        return mIsBeingDragged;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (!mMode.showHeaderLoadingLayout() && !mMode.showFooterLoadingLayout()) {
            return false;
        }
        // During a refresh every touch is consumed here, so the shown header cannot be dragged.
        if (isRefreshing()) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Claims the down only at an edge, so the moves that follow can reach this view.
                if (isReadyForPull()) {
                    mLastMotionY = mInitialMotionY = event.getY();
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves only count once onInterceptTouchEvent has started a drag.
                if (mIsBeingDragged) {
                    mLastMotionY = event.getY();
                    pullEvent();
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    // Without any listener a release never refreshes, even after a pull past the
                    // whole header.
                    if (mState == State.RELEASE_TO_REFRESH
                            && (mOnRefreshListener != null || mOnRefreshListener2 != null)) {
                        setState(State.REFRESHING);
                    } else {
                        setState(State.RESET);
                    }
                    return true;
                }
                break;
        }
        return false;
    }

    /**
     * Moves the content with the finger and switches between pull and release once the whole
     * header (footer) shows.
     */
    private void pullEvent() {
        int newScrollValue;
        int itemDimension;
        if (mCurrentMode == Mode.PULL_FROM_END) {
            // A pull up gives a positive scroll, halved by FRICTION; for example, a finger 120 px
            // above the down point scrolls 60. Moves back below the start are clamped to 0.
            newScrollValue = Math.round(Math.max(mInitialMotionY - mLastMotionY, 0) / FRICTION);
            itemDimension = mFooterLayout.getHeight();
        } else {
            // A pull down gives a negative scroll; for example, a finger 120 px below the down
            // point scrolls to -60.
            newScrollValue = Math.round(Math.min(mInitialMotionY - mLastMotionY, 0) / FRICTION);
            itemDimension = mHeaderLayout.getHeight();
        }
        scrollTo(0, newScrollValue);
        // At scroll 0 the state is left as it is.
        if (newScrollValue != 0) {
            // Within the layout's height the label reads pull, and one pixel past it reads
            // release. For example, with a 100 px header, a scroll of -100 stays on pull and -101
            // switches to release.
            if (mState != State.PULL_TO_REFRESH && itemDimension >= Math.abs(newScrollValue)) {
                setState(State.PULL_TO_REFRESH);
            } else if (mState == State.PULL_TO_REFRESH && itemDimension < Math.abs(newScrollValue)) {
                setState(State.RELEASE_TO_REFRESH);
            }
        }
    }

    /**
     * The layout on the side being pulled. Only this one changes in PULL_TO_REFRESH,
     * RELEASE_TO_REFRESH and REFRESHING.
     */
    private LoadingLayout currentLoadingLayout() {
        return mCurrentMode == Mode.PULL_FROM_END ? mFooterLayout : mHeaderLayout;
    }

    private void setState(State state) {
        mState = state;
        switch (state) {
            case RESET:
                // Both layouts are reset whichever side was pulled, and the content scrolls back
                // to 0.
                mIsBeingDragged = false;
                mHeaderLayout.reset();
                mFooterLayout.reset();
                smoothScrollTo(0);
                break;
            case PULL_TO_REFRESH:
                currentLoadingLayout().pullToRefresh();
                break;
            case RELEASE_TO_REFRESH:
                currentLoadingLayout().releaseToRefresh();
                break;
            case REFRESHING:
                LoadingLayout layout = currentLoadingLayout();
                layout.refreshing();
                // The header (footer) stays in sight while the refresh runs.
                smoothScrollTo(mCurrentMode == Mode.PULL_FROM_END ? layout.getHeight() : -layout.getHeight());
                callRefreshListener();
                break;
        }
    }

    private void callRefreshListener() {
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        } else if (mOnRefreshListener2 != null) {
            // With OnRefreshListener2, the pulled side decides the call: PULL_FROM_END gives
            // onPullUpToRefresh, and the start side gives onPullDownToRefresh.
            if (mCurrentMode == Mode.PULL_FROM_END) {
                mOnRefreshListener2.onPullUpToRefresh(this);
            } else {
                mOnRefreshListener2.onPullDownToRefresh(this);
            }
        }
    }

    private void smoothScrollTo(int scrollValue) {
        // Stops the running scroll first so that the new target replaces the old one.
        if (mCurrentSmoothScrollRunnable != null) {
            mCurrentSmoothScrollRunnable.stop();
        }
        // No runnable is posted when the scroll is already at the target.
        if (getScrollY() != scrollValue) {
            // Starts from the current scroll, so a scroll cut short continues from where it
            // stopped.
            mCurrentSmoothScrollRunnable = new SmoothScrollRunnable(this, getScrollY(), scrollValue);
            post(mCurrentSmoothScrollRunnable);
        }
    }

    /**
     * Called when a pull past the header has been released.
     */
    public interface OnRefreshListener<V extends View> {
        /**
         * Called on the UI thread from setState once a release starts the refresh; call
         * onRefreshComplete when the work is done.
         */
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * Like OnRefreshListener, with one call for each side the pull came from.
     */
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * Called when a scroll ends with the last item of the list in sight.
     */
    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }
}
