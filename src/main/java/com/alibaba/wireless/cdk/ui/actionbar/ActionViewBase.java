/*
 * Abstract base for popup item bars: it inflates the given layout, finds the track that holds the
 * rows, and keeps the ActionItem list in step with the track's children through mChildPos.
 * Subclasses supply the row layout, per-row styling and positioning in show(), and may replace the
 * click wiring. Clicks and dismissals share mDidAction: show() clears it, a non-sticky item click
 * sets it before closing, and onDismiss forwards to the user's listener only while it is still
 * false. setAnimationStyle turns mAnimStyle into a window animation.
 */
package com.alibaba.wireless.cdk.ui.actionbar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

import com.alibaba.wireless.cdk.ui.R2;

/**
 * 这个 PopupWindow 是一个带多个子项的 ActionBar
 * <ol>
 * <li>{@link #show(View)} 展示这个 ActionBar</li>
 * <li>{@link #addActionItem(ActionItem)} 添加子项</li>
 * <li>{@link #setOnDismissListener(OnDismissListener)} 设置该 PopupWindow 消失的监听器</li>
 * <p>Eg:
 * 
 * <pre>
 *   ActionBarView actionBar = new ActionBarView(context, true, false);
 *   actionBar.setOnActionItemClickListener(onActionBarItemClickListener);
 *   actionBar.addActionItem(item1);
 *   actionBar.addActionItem(item2);
 *   actionBar.setOnDismissListener(new OnDismissListener() {
 *      &#064;Override
 *      public void onDismiss() {
 *          // do something
 *      }
 *   });
 *   actionBar.show(v);
 * </pre>
 */
public abstract class ActionViewBase extends BasePopupWindow implements
        PopupWindow.OnDismissListener {
    /**
     * 从左边滑入显示
     */
    public static final int ANIM_GROW_FROM_LEFT = 1;

    /**
     * 从右边滑入显示
     */
    public static final int ANIM_GROW_FROM_RIGHT = 1 << 1;

    /**
     * 从中间弹出显示
     */
    public final static int ANIM_GROW_FROM_CENTER = 3;

    /**
     * 不设置额外的动画效果
     */
    public final static int ANIM_AUTO = 4;

    /**
     * 从上向下弹出显示
     */
    public final static int ANIM_POPDOWN = 5;

    protected Context mContext;

    /**
     * Holds the item rows; setRootViewId finds it by the id tracks inside the root layout.
     */
    protected ViewGroup mTrack;

    protected List<ActionItem> mActionItemList = new ArrayList<ActionItem>();

    protected LayoutInflater inflater;

    protected Animation mTrackAnim;

    /**
     * 动画效果标记位
     */
    protected int mAnimStyle;
    /**
     * 动画开关标记位
     */
    protected boolean mAnimateTrack;

    /**
     * 条目被点击时的监听器
     */
    protected OnActionItemClickListener mItemClickListener;

    /**
     * 消失回调监听器
     */
    protected OnDismissListener mDismissListener;

    /**
     * Next insertion index for both mActionItemList and mTrack, so item positions and child
     * positions stay equal.
     */
    protected int mChildPos;
    /**
     * True once a non-sticky item click has started closing the popup; onDismiss then skips
     * mDismissListener.
     */
    protected boolean mDidAction;
    /**
     * ActionBarView 是显示在anchor的上边还是下边
     */
    protected boolean onTop;
    /**
     * ActionBarView是显示在anchor的左边还是右边
     */
    protected boolean onLeft;

    public ActionViewBase(Context context, int layoutResID, boolean onTop, boolean onLeft) {
        super(context);

        mContext = context;

        // inflater has to exist before setRootViewId, which inflates the root with it.
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mTrackAnim = AnimationUtils.loadAnimation(context, R2.Anim.alpha_in);
        mTrackAnim.setInterpolator(new ActionViewBaseInterpolator(this));

        setRootViewId(layoutResID);

        // ANIM_AUTO matches no case in setAnimationStyle, so by default no window animation is
        // chosen; both subclasses here set their own style afterwards.
        mAnimStyle = ANIM_AUTO;
        mAnimateTrack = true;
        mChildPos = 0;
        this.onTop = onTop;
        this.onLeft = onLeft;
    }

    /**
     * actionbar是否在展示
     * @return true展示中，false没有展示
     */
    public boolean isShowing() {
        // Returns false until a window exists.
        return mWindow == null ? false : mWindow.isShowing();
    }

    /**
     * 获取指定位置的子项对象
     * <p><strong>注：仅限通过addActionItem添加的子项</strong>
     * @param index 指定位置
     * @return 指定的子项对象
     */
    public ActionItem getActionItem(int index) {
        // An index above the item count is replaced by 0 before the lookup.
        if (index > mActionItemList.size()) {
            index = 0;
        }
        return mActionItemList.get(index);
    }

    /**
     * 获取ActionItem的布局
     * @return item的layout资源xml的id
     */
    public abstract int getItemLayout();

    /**
     * 在anchor附近展示这个ActionBar
     * @param anchor 锚点View
     */
    public abstract void show(View anchor);

    /**
     * 带有一个actionbar的布局
     * 
     * @param rootViewId
     */
    public void setRootViewId(int rootViewId) {
        mRootView = (ViewGroup) inflater.inflate(rootViewId, null);
        // Rows are added to the child with id tracks, not to the root itself.
        mTrack = (ViewGroup) mRootView.findViewById(R2.Id.tracks);
        mRootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(mRootView);
    }

    /**
     * Turns the track animation played by show() on or off.
     */
    public void mAnimateTrack(boolean animateTracks) {
        mAnimateTrack = animateTracks;
    }

    public void setAnimStyle(int mAnimStyle) {
        this.mAnimStyle = mAnimStyle;
    }

    /**
     *在这里给{@link #addActionItem}设置item的时候处理
     * @param container 需要处理的Item
     * @param action 需要处理的action对象
     * @param pos 处理的子项位置
     */
    protected void processActionItem(View container, ActionItem action, int pos) {
    };

    /**
     * 添加一个子项
     * 
     * @param action 要添加的子项；如果点击后不需要关闭弹窗，设置 action.setSticky(true);
     */
    public void addActionItem(ActionItem action) {

        // Here the whole row is the click target; subclasses override this to listen on an inner
        // layout instead.
        mActionItemList.add(action);

        View container = (View) inflater.inflate(getItemLayout(), null);

        processActionItem(container, action, mChildPos);

        final int pos = mChildPos;
        final int actionId = action.getActionId();

        container.setOnClickListener(new ActionViewBaseClickListener(ActionViewBase.this,pos,actionId));

        container.setFocusable(true);
        container.setClickable(true);

        mTrack.addView(container, mChildPos);

        mChildPos++;
    }

    /**
     * 为某个事件设置监听器，在被点击的时候回调
     * @param listener 监听器
     */
    public void setOnActionItemClickListener(
            OnActionItemClickListener listener) {
        mItemClickListener = listener;
    }

    protected void setAnimationStyle(int screenWidth, int requestedX,
            boolean onTop) {
        // ANIM_POPDOWN uses one style whatever onTop is, and ANIM_AUTO or any other unmatched
        // value leaves the window animation as this call found it.
        switch (mAnimStyle) {
        case ANIM_GROW_FROM_LEFT:
            mWindow.setAnimationStyle((onTop) ? R2.Style.Animations_PopUpMenu_Left
                    : R2.Style.Animations_PopDownMenu_Left);
            break;

        case ANIM_GROW_FROM_RIGHT:
            mWindow.setAnimationStyle((onTop) ? R2.Style.Animations_PopUpMenu_Right
                    : R2.Style.Animations_PopDownMenu_Right);
            break;

        case ANIM_GROW_FROM_CENTER:
            mWindow.setAnimationStyle((onTop) ? R2.Style.Animations_PopUpMenu_Center
                    : R2.Style.Animations_PopDownMenu_Center);
            break;

        case ANIM_POPDOWN:
            mWindow.setAnimationStyle(R2.Style.Animations_PopDownMenu_Top);
        }
    }

    /**
     * 监听器，每个actionItem被点击时回调用到
     */
    public static interface OnActionItemClickListener {
        /**
         * 当ActionItem被点击时执行的回调函数
         * @param source 点击的事件源
         * @param position 点击的ActionItem的Position
         * @param actionId 点击的ActionItem的id
         */
        public void onItemClick(ActionViewBase source, int position, int actionId);
    }

    /**
     * 设置OnDismissListener
     * @param listener 设置的listener
     */
    public void setOnDismissListener(OnDismissListener listener) {
        // Registers this object as the popup's own dismiss listener, so onDismiss below decides
        // whether the given listener is called.
        setOnDismissListener(this);
        mDismissListener = listener;
    }

    /**
     * 这个ActionBar消失时回调用到
     */
    @Override
    public void onDismiss() {

        // Forwards only when no non-sticky item click happened since the last show(), e.g. when
        // the popup closes after a tap on a sticky item.
        if (!mDidAction && mDismissListener != null) {
            mDismissListener.onDismiss();
        }
    }

    /**
     * 设置一个监听器在这个PopupWindow消失的时候回调用到
     */
    public static interface OnDismissListener {
        public abstract void onDismiss();
    }

    /**
     * 为ActionBar设置背景，该方法只是替换背景图 参数为drawable资源id.
     * @param id 需要替换的背景图的id
     */
    public void setBackgroudDrawable(int id) {
        // Replaces only the track's background, not the root's.
        mTrack.setBackgroundDrawable(mContext.getResources().getDrawable(id));
    }
}
