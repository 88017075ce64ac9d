/*
 * Item bar whose horizontal placement is chosen by an onHorizontal value: against the anchor's
 * left edge, centred on the anchor, or against the screen's right edge. Rows are built as in
 * ActionBarView, with per-item gravity for the text and its layout, and are tagged by action id
 * for updateActionBarItem and setSelected. show() sizes the track to the widest row, measures the
 * bar and places it above or below the anchor. Taps on a row's text layout go through
 * ActionViewImplClickListener, which runs its task after 150 ms.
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

public class ActionViewImpl extends ActionViewBase {
	
	/**
	 * Set by addActionItem just before processActionItem reads it for the new row.
	 */
	private boolean showSplit = true;
	/**
	 * -1 is MATCH_PARENT to LayoutParams, so with no rows the track is laid out that way; the
	 * first measured row replaces it.
	 */
	private int maxWidth=-1;
	/**ActionBarItem的大小*/
	private float mItemTextSize = 16;//SP
	/**ActionBarItem的背景*/
	private int mActionItemBgResId = -1;

	private int mXOffset;
	private int mYOffset;
	/**
	 * One of the ONHORIZONTAL_ values; any other value leaves xPos at 0 in show().
	 */
	private int onHorizontal;
	
	private static final String ACTIONBAR_ITEM_TAGPREX = "ActionBarItem#"; 
	
	/**水平左对齐*/
	public  static final int ONHORIZONTAL_LEFT   = 0;
	/**水平居中对齐*/
	public  static final int ONHORIZONTAL_CENTER = 1;
	/**水平右对齐*/
	public  static final int ONHORIZONTAL_RIGHT  = 2;

	public ActionViewImpl(Context context, boolean onTop, int onHorizontal) {
		// Integer.MIN_VALUE means no offset given. Both offsets are then replaced with a default of 0.
		this(context, onTop, onHorizontal, Integer.MIN_VALUE, Integer.MIN_VALUE, ActionViewBase.ANIM_GROW_FROM_RIGHT);
	}

	public ActionViewImpl(Context context, boolean onTop, int onHorizontal, int animStyle) {
		this(context, onTop, onHorizontal, Integer.MIN_VALUE, Integer.MIN_VALUE, animStyle);
	}

	public ActionViewImpl(Context context, boolean onTop, int onHorizontal, int xOffset, int yOffset) {
		this(context, onTop, onHorizontal, xOffset, yOffset, ActionViewBase.ANIM_GROW_FROM_RIGHT);
	}

	public ActionViewImpl(Context context, boolean onTop, int onHorizontal, int xOffset, int yOffset, int animStyle) {
		// onLeft is passed as false because this class places the bar by onHorizontal instead.
		super(context, R2.Layout.actionbar, onTop, false);

		setAnimStyle(animStyle);

		// Integer.MIN_VALUE is replaced with 0. CENTER ignores it.
		mXOffset = (Integer.MIN_VALUE == xOffset) ? 0 : xOffset;
		this.onHorizontal = onHorizontal;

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

	public void setRootViewBackground(Drawable bg){
		mRootView.setBackgroundDrawable(bg);
	}

	@Override
	public void show(View anchor) {
		preShow();

		int xPos = 0;
		int yPos;
		int[] location = new int[2];

		mDidAction = false;

		anchor.getLocationOnScreen(location);

		// The width is applied before measuring so rootWidth reflects the widest row.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTrack.getLayoutParams();
		params.width = maxWidth;
		params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
		mTrack.setLayoutParams(params);

		Rect anchorRect = new Rect(location[0], location[1], location[0] + anchor.getWidth(), location[1] + anchor.getHeight());

		mRootView.measure(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	    int rootWidth = mRootView.getMeasuredWidth();
		int rootHeight = mRootView.getMeasuredHeight();
		int screenWidth = mWindowManager.getDefaultDisplay().getWidth();


		switch(onHorizontal){
		case ONHORIZONTAL_LEFT:
			xPos = anchorRect.left + mXOffset;
			break;
		case ONHORIZONTAL_CENTER:
			// Example: an anchor at left 100 and 200 wide with a 300 px bar gives 100 + (200 -
			// 300) / 2 = 50.
			xPos = anchorRect.left + (anchor.getWidth() - rootWidth) / 2;
			break;				
		case ONHORIZONTAL_RIGHT:
			// Example: a 1080 px screen, a 300 px bar and offset 0 give 780; a negative offset
			// pulls the bar left.
			xPos = screenWidth - rootWidth + mXOffset;
			break;
		}				

		// Above the anchor the bar's bottom meets the anchor's top; below it, its top meets the
		// anchor's bottom; mYOffset shifts both.
		if (onTop) {
			yPos = anchorRect.top - rootHeight + mYOffset;
		} else {
			yPos = anchorRect.bottom + mYOffset;
		}

		setAnimationStyle(screenWidth, anchorRect.centerX(), onTop);

		mWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, xPos, yPos);

		if (mAnimateTrack)
			mTrack.startAnimation(mTrackAnim);
	}

	/**
	 * 添加一个显示分割线的文本子项
	 * 
	 * @param actionId
	 * @param title
	 */
	public void addActionItemWithSplit(int actionId, String title) {
		ActionItem actionItem = new ActionItem(actionId, title);
		addActionItem(actionItem, true);
	}

	/**
	 * 添加一个不显示分割线的文本子项
	 * 
	 * @param actionId
	 * @param title
	 */
	public void addActionItemWithoutSplit(int actionId, String title) {
		ActionItem actionItem = new ActionItem(actionId, title);
		addActionItem(actionItem, false);
	}
	
	@Override
	public void addActionItem(ActionItem action) {
		addActionItem(action,true);
	}	

	/**
	 * 添加一个子项
	 * 
	 * @param action
	 *            要添加的子项，显示其标题和图标； <br>
	 *            action.setSticky(true); // 点击后不关闭弹窗
	 * @param _showSplit 为true时显示分割线
	 */
	public void addActionItem(ActionItem action, boolean _showSplit) {
		
		// Has to precede processActionItem, which reads this field rather than the argument.
		this.showSplit = _showSplit;

		// The list index equals the child index equals mChildPos, so the listener's pos finds this
		// item again.
		mActionItemList.add(action);

		View container = (View) inflater.inflate(getItemLayout(), null);

		processActionItem(container,action,mChildPos);

		final int pos = mChildPos;
		final int actionId = action.getActionId();

		// Click and long-click go on the inner text layout; pos and actionId are captured now.
		container.findViewById(R2.Id.actionTvLayout).setOnClickListener(new ActionViewImplClickListener(this, pos, actionId));
		container.findViewById(R2.Id.actionTvLayout).setOnLongClickListener(new ActionViewLongClickListener(this));

		container.setFocusable(true);
		container.setClickable(true);

		// Tag used by updateActionBarItem and setSelected; with duplicate action ids these lookups
		// reach only one row.
		container.setTag(ACTIONBAR_ITEM_TAGPREX+action.getActionId());
		
		mTrack.addView(container, mChildPos);

		mChildPos++;//item加1
	}

	@Override
	protected void processActionItem(View container, ActionItem action, int pos){

		LinearLayout tvLayout = (LinearLayout)container.findViewById(R2.Id.actionTvLayout);
		// The background and the text size are read at add time, so their setters only affect rows
		// added afterwards.
		if ( mActionItemBgResId != -1 ){
			tvLayout.setBackgroundResource(mActionItemBgResId);
		}
		//item 居中处理
		if(action.getGravity() > 0){
			tvLayout.setGravity(action.getGravity());
		}else{
			tvLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		}
		//item tv居中处理
		TextView tv = (TextView) container.findViewById(R2.Id.actionTv);//	添加文本内容
		if(action.getGravity() > 0){
			tv.setGravity(action.getGravity());
		}else{
			tv.setGravity(Gravity.CENTER);
		}
		
		tv.setText(action.getTitle());
		if ( mItemTextSize > 0){
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, mItemTextSize);// 设置实际大小
		}
		ImageView img = (ImageView) container.findViewById(R2.Id.actionImage);//  添加图标
		
		if (action.getIcon() != null) {
			img.setImageDrawable(action.getIcon());
			img.setVisibility(View.VISIBLE);
		}else{
			img.setVisibility(View.GONE);
		}
		
		// The widest row so far wins, e.g. rows of 150 and 90 px leave maxWidth at 150.
		tvLayout.measure(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		int tvW = tvLayout.getMeasuredWidth();
		if ( tvW > maxWidth ){
			maxWidth = tvW;
		}
		
		View vline = container.findViewById(R2.Id.split1);//处理分割线
		
		if(showSplit) {
			vline.setVisibility(View.VISIBLE);
		}else{
			vline.setVisibility(View.GONE);			
		}
	}
	
	/**
	 * 设置ActionItem的背景
	 * 
	 * @param resId 背景资源id
	 */
    public void setActionItemBackgroundResource(int resId){
    	mActionItemBgResId = resId;
    }

	/**
	 * 设置Item文字的大小
	 * 
	 * @param size 字体大小 sp单位
	 */
	public void setActionItemTextSize(float size) {
		mItemTextSize = size;
	}

	/**
	 * 设置ActionBar容器的背景
	 * 
	 * @param resId
	 */
	public void setActionBarContainerBackground(int resId) {
		// Without a tracksContainer view the root view gets the background.
		View actionBarContainer = mRootView.findViewById(R2.Id.tracksContainer);
		if ( actionBarContainer != null ){
			actionBarContainer.setBackgroundResource(resId);
		} else {
			mRootView.setBackgroundResource(resId);
		}
	}
	
	/**
	 * 更新 ActionBar 的子项
	 * 
	 * @param actionItemId
	 * @param resId
	 * @param title 
	 */
	public void updateActionBarItem(int actionItemId,Drawable resId,String title) {
		// Unknown ids are ignored; a null drawable leaves the current icon and its visibility as
		// they were.
		View actionBarContainer = mTrack.findViewWithTag(ACTIONBAR_ITEM_TAGPREX+actionItemId);
		if ( actionBarContainer != null ){
			TextView textView = (TextView) actionBarContainer.findViewById(R2.Id.actionTv); 
			textView.setText(title);
			
			if (resId != null ){
				ImageView img = (ImageView) actionBarContainer.findViewById(R2.Id.actionImage); 
				img.setImageDrawable(resId);
				img.setVisibility(View.VISIBLE);
			}
		}

	}

	/**
	 * Looks up each item's row by tag, selects the text layout whose action id equals actionId and
	 * clears selection on the rest.
	 */
	public void setSelected(int actionId){
		for (ActionItem action : mActionItemList) {
			View v = mTrack.findViewWithTag(ACTIONBAR_ITEM_TAGPREX+action.getActionId());
			LinearLayout tvLayout = (LinearLayout)v.findViewById(R2.Id.actionTvLayout);
			if (actionId == action.getActionId()){
				tvLayout.setSelected(true);
			}else{
				tvLayout.setSelected(false);
			}
		}
	}
}
