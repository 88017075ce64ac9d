package com.alibaba.wireless.cdk.ui.actionbar;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * ActionItem
 * <p>{@link ActionViewBase#addActionItem}会使用到
 * <ol>
 *     <li>{@link #ActionItem(int, String, Drawable)}</li>
 *     <li>{@link #ActionItem(int, String, Drawable, boolean)}</li>
 *     <li>{@link #ActionItem(Drawable)}</li>
 *     <li>{@link #ActionItem(int, Drawable)}</li>
 * </ol>
 */
public class ActionItem {

	/**
	 * Plain holder. Title, icon and gravity are copied into the row when it is added, so later
	 * changes here don't update a shown row.
	 */
	private String title;
	private Drawable icon;
	private Bitmap thumb;
	private boolean selected;
	private boolean sticky;
	private boolean backgroundDrawable = false;
	/**
	 * -1 when no id is given. Several such items share the same row tag.
	 */
	private int actionId = -1;
	/**
	 * 0 means the bar's default centering in ActionViewImpl.
	 */
	private int gravity;
	
	/**
	 * 可以完整制定所有属性的构造函数
	 * @param actionId 该 ActionItem 的id
	 * @param title 该 ActionItem 的title
	 * @param icon 该 ActionItem 的icon
	 * @param backgroundDrawable
	 */
	public ActionItem(int actionId, String title, Drawable icon,boolean backgroundDrawable) {
		this.title = title;
		this.icon = icon;
		this.actionId = actionId;
		this.backgroundDrawable = backgroundDrawable;
	}
	
	/**
	 * 指定 actionId,title,icon 的构造函数
	 * @param actionId 该 ActionItem 的id
	 * @param title 该 ActionItem 的title
	 * @param icon 该 ActionItem 的icon
	 */
	public ActionItem(int actionId, String title, Drawable icon) {
		this(actionId, title, icon, false);
	}
	
	/**
	 * 指定 actionId,title,gravity,icon 的构造函数
	 * @param actionId
	 * @param title
	 * @param gravity
	 * @param icon
	 */
	public ActionItem(int actionId, String title, int gravity,Drawable icon) {
		this(actionId, title, icon, false);
		// Set after delegating, because the four-argument constructor has no gravity parameter.
		this.gravity = gravity;
	}

	/**
	 * 通过所有参数都使用默认值
	 * <ol>
	 *    <li>icon -> null </li>
	 *    <li>actionId -> -1</li>
	 *    <li>title -> null</li>
	 * </ol>
	 *
	 */
	public ActionItem() {
		this(-1, null,null);
	}
	
	/**
	 * 使用默认的 icon -> null  构造函数
	 * 
	 * @param actionId 该 ActionItem 的id
	 * @param title 该 ActionItem 的title
	 */
	public ActionItem(int actionId, String title) {
		this(actionId, title, null);
	}
	
	/**
	 * 使用默认的 actionId -> -1 and title -> null 构造函数
	 * 
	 * @param icon 该 ActionItem 的icon
	 */
	public ActionItem(Drawable icon) {
		this(-1, null, icon);
	}

	/**
	 *
	 * 使用默认的 title -> null 构造函数
	 * 
	 * @param actionId 该 ActionItem 的id
	 * @param icon 该 ActionItem 的icon
	 */
 	public ActionItem(int actionId, Drawable icon) {
		this(actionId, null, icon);
	}
	
	public void setTitle(String title){
		this.title = title;
	}
	
	public String getTitle(){
		return this.title;
	}
	
	public void setIcon(Drawable icon) {
		this.icon = icon;
	}
	
	public Drawable getIcon() {
		return this.icon;
	}
	
	
	public void setActionId(int actionId) {
		this.actionId = actionId;
	}
	
	public int getActionId() {
		return actionId;
	}
	
	/**
	 * 设置点击后是否保持弹窗不消失，默认否
	 * @param sticky 是否保持
	 */
	public void setSticky(boolean sticky) {
		// Read when a row is clicked, so it can be changed after the item is added.
		this.sticky = sticky;
	}

	public boolean isSticky() {
		return sticky;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setThumb(Bitmap thumb) {
		this.thumb = thumb;
	}

	public Bitmap getThumb() {
		return thumb;
	}
	
	public boolean isBackgroudDrawable() {
		return backgroundDrawable;
	}

	public void setBackgroudDrawable(boolean backgroundDrawable) {
		this.backgroundDrawable = backgroundDrawable;
	}

	public int getGravity() {
		return gravity;
	}

	public void setGravity(int gravity) {
		this.gravity = gravity;
	}
}
