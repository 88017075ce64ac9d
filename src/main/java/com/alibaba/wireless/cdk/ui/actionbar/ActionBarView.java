/*
 * Popup bar of tappable rows shown beside an anchor view, built on ActionViewBase. Each
 * addActionItem call records the item, inflates its row, styles it in processActionItem and keeps
 * the widest row width in maxWidth. show() applies that width to the track, measures the whole bar
 * and places it above or below the anchor, either against the anchor's left edge or against the
 * screen's right edge. A tap on a row's text layout goes through ActionBarViewClickListener and
 * then, 150 ms later, ActionBarItemClickRunnable. Rows are tagged by action id so
 * updateActionBarItem can find them again.
 */
package com.alibaba.wireless.cdk.ui.actionbar;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.wireless.cdk.ui.R2;

public class ActionBarView extends ActionViewBase {

    /**
     * Read by processActionItem for the row being added, so addActionItem sets it before that
     * call.
     */
    private boolean showSplit = true;

    /**
     * Starts at -1, which LayoutParams treats as MATCH_PARENT, so with no rows the track is laid
     * out that way; the first measured row replaces it.
     */
    private int maxWidth = -1;
    /**
     * ActionBarItem的大小
     */
    private float mItemTextSize = 16;
    /**
     * ActionBarItem的背景
     */
    private int mActionItemBgResId = -1;

    private int mXOffset;
    private int mYOffset;

    private static final String ACTIONBAR_ITEM_TAGPREX = "ActionBarItem#";

    public ActionBarView(Context context, boolean onTop, boolean onLeft) {
        this(context, onTop, onLeft, Integer.MIN_VALUE,
                Integer.MIN_VALUE, ActionViewBase.ANIM_GROW_FROM_RIGHT);
    }

    public ActionBarView(Context context, boolean onTop, boolean onLeft, int animStyle) {
        this(context, onTop, onLeft, Integer.MIN_VALUE,
                Integer.MIN_VALUE, animStyle);
    }

    public ActionBarView(Context context, boolean onTop, boolean onLeft, int xOffset, int yOffset) {
        this(context, onTop, onLeft, xOffset, yOffset, ActionViewBase.ANIM_GROW_FROM_RIGHT);
    }

    /**
     * The shorter constructors funnel here, passing Integer.MIN_VALUE for missing offsets and
     * ANIM_GROW_FROM_RIGHT for a missing style.
     */
    public ActionBarView(Context context, boolean onTop, boolean onLeft, int xOffset,
                         int yOffset, int animStyle) {
        super(context, R2.Layout.actionbar, onTop, onLeft);

        setAnimStyle(animStyle);

        // Integer.MIN_VALUE means no x offset was given; the default of 15, or -15 when not
        // onLeft, moves the bar 15 px inward from the edge it is aligned to.
        if (Integer.MIN_VALUE == xOffset) {
            mXOffset = onLeft ? 15 : -15;
        } else {
            mXOffset = xOffset;
        }

        if (Integer.MIN_VALUE == yOffset) {
            mYOffset = 0;
        } else {
            mYOffset = yOffset;
        }
    }

    @Override
    public int getItemLayout() {
        return R2.Layout.actionbar_item;
    }

    public void setRootViewBackground(Drawable drawable) {
        mRootView.setBackgroundDrawable(drawable);
    }

    @Override
    public void show(View anchor) {
        preShow();

        int xPos;
        int yPos;
        int[] location = new int[2];

        // Cleared on every show, so onDismiss forwards to the dismiss listener unless a later
        // non-sticky item click sets it again.
        mDidAction = false;

        anchor.getLocationOnScreen(location);

        // The track width is set before the root is measured so rootWidth and rootHeight include
        // it.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mTrack.getLayoutParams();
        lp.width = maxWidth;
        lp.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        mTrack.setLayoutParams(lp);

        Rect anchorRect = new Rect(location[0], location[1], location[0] + anchor.getWidth(),
                location[1] + anchor.getHeight());

        mRootView.measure(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        int rootWidth = mRootView.getMeasuredWidth();
        int rootHeight = mRootView.getMeasuredHeight();
        int screenWidth = mWindowManager.getDefaultDisplay().getWidth();

        // Example: a 1080 px screen, a 300 px bar and the default -15 when not onLeft give xPos
        // 1080 - 300 - 15 = 765; onLeft with the anchor at x 40 and the default 15 gives 55.
        if (onLeft) {
            xPos = anchorRect.left + mXOffset;
        } else {
            xPos = screenWidth - rootWidth + mXOffset;
        }

        // onTop puts the bar's bottom edge at the anchor's top; otherwise its top edge sits at the
        // anchor's bottom, each shifted by mYOffset.
        if (onTop) {
            yPos = anchorRect.top - rootHeight + mYOffset;
        } else {
            yPos = anchorRect.bottom + mYOffset;
        }

        this.setAnimationStyle(screenWidth, anchorRect.centerX(), onTop);

        mWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, xPos, yPos);

        // mAnimateTrack, true by default, plays the track animation in addition to the window
        // animation.
        if (mAnimateTrack) {
            mTrack.startAnimation(mTrackAnim);
        }
    }

    /**
     * 添加一个显示分割线的文本子项
     * @param actionId 子项的 actionId
     * @param title 子项的标题
     */
    public void addActionItemWithSplit(int actionId, String title) {
        ActionItem actionItem = new ActionItem(actionId, title);
        addActionItem(actionItem, true);
    }

    /**
     * 添加一个不显示分割线的文本子项
     * @param actionId 子项的 actionId
     * @param title 子项的标题
     */
    public void addActionItemWithoutSplit(int actionId, String title) {
        ActionItem actionItem = new ActionItem(actionId, title);
        addActionItem(actionItem, false);
    }

    @Override
    public void addActionItem(ActionItem action) {
        addActionItem(action, true);
    }

    /**
     * 添加一个子项
     * 
     * @param action 要添加的子项，显示其标题和图标；
     * 如果点击后不需要关闭弹窗，设置{@code action.setSticky(true);}
     * @param showSplit 为true时显示分割线
     */
    public void addActionItem(ActionItem action, boolean showSplit) {

        // Stored as a field because processActionItem reads showSplit rather than a parameter, so
        // it has to be set before that call.
        this.showSplit = showSplit;
        // The list index and the child index both equal mChildPos, which is how a click's position
        // maps back to its ActionItem through getActionItem.
        mActionItemList.add(action);

        View container = (View) inflater.inflate(getItemLayout(), null);

        processActionItem(container, action, mChildPos);

        final int pos = mChildPos;
        final int actionId = action.getActionId();

        // Listeners go on the inner text layout rather than the whole row; pos and actionId are
        // captured now and never updated.
        container.findViewById(R2.Id.actionTvLayout).setOnClickListener(new ActionBarViewClickListener(this, pos, actionId));
        container.findViewById(R2.Id.actionTvLayout).setOnLongClickListener(new ActionBarLongClickListener(this));

        container.setFocusable(true);
        container.setClickable(true);

        // The tag lets updateActionBarItem find the row by action id; with duplicate ids only one
        // row is found.
        container.setTag(ACTIONBAR_ITEM_TAGPREX + action.getActionId());

        mTrack.addView(container, mChildPos);

        mChildPos++;
    }

    @Override
    protected void processActionItem(View container, ActionItem action, int pos) {

        LinearLayout tvLayout = (LinearLayout) container.findViewById(R2.Id.actionTvLayout);
        // -1 means no background was set; the background and the text size are read here, so their
        // setters only affect rows added afterwards.
        if (mActionItemBgResId != -1) {
            tvLayout.setBackgroundResource(mActionItemBgResId);
        }
        TextView tv = (TextView) container.findViewById(R2.Id.actionTv);
        tv.setText(action.getTitle());
        // A size of 0 or less keeps the layout's own text size.
        if (mItemTextSize > 0) {
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, mItemTextSize);// 设置实际大小
        }
        ImageView img = (ImageView) container.findViewById(R2.Id.actionImage);

        if (action.getIcon() != null) {
            img.setImageDrawable(action.getIcon());
            img.setVisibility(View.VISIBLE);
        } else {
            img.setVisibility(View.GONE);
        }

        // Measures the text layout alone and keeps the widest row so far, e.g. rows of 120 and 180
        // px leave maxWidth at 180.
        tvLayout.measure(-2, -2);
        int width = tvLayout.getMeasuredWidth();
        if (width > maxWidth) {
            maxWidth = width;
        }

        View vline = container.findViewById(R2.Id.split1);

        if (showSplit) {
            vline.setVisibility(View.VISIBLE);
        } else {
            vline.setVisibility(View.GONE);
        }
    }

    /**
     * 设置ActionItem的背景
     * @param resId 背景资源id
     */
    public void setActionItemBackgroundResource(int resId) {
        mActionItemBgResId = resId;
    }

    /**
     * 设置Item文字的大小
     * @param size 字体大小 sp单位
     */
    public void setActionItemTextSize(float size) {
        mItemTextSize = size;
    }

    /**
     * 设置ActionBar容器的背景
     * @param backgroundResId 背景资源Id
     */
    public void setActionBarContainerBackground(int backgroundResId) {
        // Falls back to the root view when the layout has no tracksContainer.
        View actionBarContainer = mRootView.findViewById(R2.Id.tracksContainer);
        if ( actionBarContainer != null ){
            actionBarContainer.setBackgroundResource(backgroundResId);
        } else {
            mRootView.setBackgroundResource(backgroundResId);
        }
    }

    /**
     * 更新 ActionBar 的子项
     * 
     * @param actionItemId
     * @param drawable
     * @param title
     */
    public void updateActionBarItem(int actionItemId, Drawable drawable, String title) {
        // An unknown id does nothing; a null drawable keeps the current icon and its visibility.
        View actionBarContainer = mTrack.findViewWithTag(ACTIONBAR_ITEM_TAGPREX + actionItemId);
        if (null != actionBarContainer) {
            TextView textView = (TextView) actionBarContainer.findViewById(R2.Id.actionTv);
            textView.setText(title);

            if (null != drawable) {
                ImageView img = (ImageView) actionBarContainer.findViewById(R2.Id.actionImage);
                img.setImageDrawable(drawable);
                img.setVisibility(View.VISIBLE);
            }
        }

    }
}
