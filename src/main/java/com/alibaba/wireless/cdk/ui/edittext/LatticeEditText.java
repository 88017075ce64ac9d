/*
 * Row of single-character EditText cells that together work as one code-entry field. Only the cell
 * at currentEdit is focusable at any time. TextInputWatcher appends each typed character to
 * textContent and moves currentEdit forward. KeyDeleteListener moves back and trims textContent.
 * notifyTextChanged reports partial or full text to the OnTextChangedListener. After the last cell
 * is filled, the cells are disabled and currentEdit returns to 0 until clearText enables them
 * again. textContent and currentEdit are saved with the view state and restored with it.
 */
package com.alibaba.wireless.cdk.ui.edittext;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alibaba.wireless.cdk.ui.R2;
import com.alibaba.wireless.cdk.utils.AppInfoUtils;

public class LatticeEditText extends LinearLayout {

	/**
	 * Cell count; it sizes items and bounds every loop over the cells.
	 */
	int maxItems;
	private int latticeMarginTop;
	private int latticeMarginBottom;
	private int latticeMarginLeft;
	private int latticeMarginRight;
	/**
	 * Cell height in dp, turned into pixels once, when loadLayoutParams builds latticeLp.
	 */
	private int latticeHeigh;
	/**
	 * Cell width in dp, used as the width of latticeLp.
	 */
	private int latticeWeigh;
	private int inputType;
	private int inputTextColor;
	private int textSize;
	private boolean latticeShowCursor;
	private OnTextChangedListener onTextChangedListener;
	// ================================================
	StringBuilder textContent = new StringBuilder("");
	/**
	 * Index of the single cell that is focusable and receives the next character.
	 */
	int currentEdit = 0;
	/**
	 * Static counter shared by all instances, so each cell created in the process gets a different
	 * view id.
	 */
	private static int itemsInitIdSeq = 19930627;
	/**
	 * One key listener and one text watcher serve every cell; they act through currentEdit rather
	 * than on the view that fired the event.
	 */
	private View.OnKeyListener latticeKeyListener = new KeyDeleteListener(this);
	private TextWatcher latticeTextWatcher = new TextInputWatcher(this);
	/**
	 * Cells in display order; setMaxItems creates it with length maxItems.
	 */
	EditText items[];
	/**
	 * One layout params object shared by every cell. It stays null until loadLayoutParams
	 * finishes, and setMaxItems uses that to tell a call during construction from a later one.
	 */
	LinearLayout.LayoutParams latticeLp;
	// ==============================================
	private static final String CUEERNT_EDIT_CACHE_FLAG = "cdcf";
	private static final String TEXT_CONTENT_CACHE_FLAG = "tccf";

	public LatticeEditText(Context context) {
		this(context, null);
	}

	public LatticeEditText(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Order matters: loadLayoutParams must set maxItems, the styling values and latticeLp before
	 * drawLattice builds the cells from them.
	 */
	public LatticeEditText(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// 加载并绑定属性
		loadLayoutParams(context, attrs);
		// 绘画对象
		drawLattice(context);
		// 监听
		setOnClickListener(new ClickFocusListener(this));
	}

	/**
	 * Sizes the cell array. The constructor builds the cells from this count; called later, it
	 * builds them again, empty.
	 */
	public LatticeEditText setMaxItems(int maxItems) {
		this.maxItems = maxItems;
		items = new EditText[this.maxItems];
		// During construction only the array is created; on a later call the old cells are removed
		// and currentEdit and textContent reset, so no text outlives the rebuild.
		if (latticeLp != null) {
			removeAllViews();
			currentEdit = 0;
			textContent.setLength(0);
			drawLattice(getContext());
		}
		return this;
	}

	/**
	 * Styling setters only store their value; cells already built keep their old settings until
	 * drawLattice runs again, which happens only through setMaxItems.
	 */
	public LatticeEditText setInputType(int inputType) {
		this.inputType = inputType;
		return this;
	}

	public LatticeEditText setInputTextColor(int inputTextColor) {
		this.inputTextColor = inputTextColor;
		return this;
	}

	/**
	 * Width, height and margins are read only when loadLayoutParams builds latticeLp during
	 * construction, so calling these setters later leaves latticeLp unchanged.
	 */
	public LatticeEditText setLatticeWeigh(int latticeWeigh) {
		this.latticeWeigh = latticeWeigh;
		return this;
	}

	public LatticeEditText setLatticeHeigh(int latticeHeigh) {
		this.latticeHeigh = latticeHeigh;
		return this;
	}

	public LatticeEditText setLatticeMarginLeft(int latticeMarginLeft) {
		this.latticeMarginLeft = latticeMarginLeft;
		return this;
	}

	public LatticeEditText setLatticeMarginTop(int latticeMarginTop) {
		this.latticeMarginTop = latticeMarginTop;
		return this;
	}

	public LatticeEditText setLatticeMarginRight(int latticeMarginRight) {
		this.latticeMarginRight = latticeMarginRight;
		return this;
	}

	public LatticeEditText setLatticeMarginBottom(int latticeMarginBottom) {
		this.latticeMarginBottom = latticeMarginBottom;
		return this;
	}

	public LatticeEditText setTextSize(int textSize) {
		this.textSize = textSize;
		return this;
	}

	public LatticeEditText setLatticeShowCursor(boolean latticeShowCursor) {
		this.latticeShowCursor = latticeShowCursor;
		return this;
	}

	// 读取属性
	private void loadLayoutParams(Context context, AttributeSet attrs) {
		// Each attribute is read by its index in R2.Styleable.LatticeEditText; when an attribute
		// is absent, its else branch sets the default instead.
		TypedArray ta = context.obtainStyledAttributes(attrs, R2.Styleable.LatticeEditText);
		if (ta.hasValue(0)) {
			setMaxItems(ta.getInteger(0, 0));
		} else {
			setMaxItems(0);
		}
		if (ta.hasValue(2)) {
			// The value goes to EditText.setInputType, where 2 is the number class and 1 the text
			// class; any XML value other than 2 becomes 1, so 3 maps to 1.
			setInputType(ta.getInteger(2, 2) == 2 ? 2 : 1);
		} else {
			setInputType(2);
		}
		if (ta.hasValue(1)) {
			// The default color is opaque black.
			setInputTextColor(ta.getColor(1, 0xFF000000));
		} else {
			setInputTextColor(0xFF000000);
		}
		if (ta.hasValue(4)) {
			setLatticeWeigh(ta.getInteger(4, 30));
		} else {
			setLatticeWeigh(30);
		}
		if (ta.hasValue(5)) {
			setLatticeHeigh(ta.getInteger(5, ViewGroup.LayoutParams.WRAP_CONTENT));
		} else {
			setLatticeHeigh(ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		if (ta.hasValue(6)) {
			setLatticeMarginLeft(ta.getInteger(6, 5));
		} else {
			setLatticeMarginLeft(5);
		}
		if (ta.hasValue(7)) {
			setLatticeMarginTop(ta.getInteger(7, 10));
		} else {
			setLatticeMarginTop(10);
		}
		if (ta.hasValue(8)) {
			setLatticeMarginRight(ta.getInteger(8, 5));
		} else {
			setLatticeMarginRight(5);
		}
		if (ta.hasValue(9)) {
			setLatticeMarginBottom(ta.getInteger(9, 10));
		} else {
			setLatticeMarginBottom(10);
		}
		if (ta.hasValue(3)) {
			setTextSize(ta.getInteger(3, 25));
		} else {
			setTextSize(25);
		}
		if (ta.hasValue(10)) {
			setLatticeShowCursor(ta.getBoolean(10, false));
		} else {
			setLatticeShowCursor(false);
		}
		// Recycled only after the last read, since the TypedArray can't be used once recycled.
		ta.recycle();

		// The size and all four margins are converted from dp with AppInfoUtils.dp2px, and every
		// cell then shares this one params object.
		latticeLp = new LinearLayout.LayoutParams(AppInfoUtils.dp2px(context, latticeWeigh), AppInfoUtils.dp2px(context, latticeHeigh));
		latticeLp.setMargins(AppInfoUtils.dp2px(context, latticeMarginLeft), AppInfoUtils.dp2px(context, latticeMarginTop), AppInfoUtils.dp2px(context, latticeMarginRight), AppInfoUtils.dp2px(context, latticeMarginBottom));
	}

	// 绘画
	private void drawLattice(Context context) {
		setOrientation(LinearLayout.HORIZONTAL);
		for (int index = 0; index < maxItems; index++) {
			EditText item = new EditText(context);
			item.setInputType(inputType);
			// Views need ids for their own state to be saved; the shared counter stops ids from
			// repeating across instances.
			item.setId(itemsInitIdSeq++);
			item.setGravity(Gravity.CENTER);
			item.setLayoutParams(latticeLp);
			item.setTextColor(inputTextColor);
			item.setCursorVisible(latticeShowCursor);
			// Every cell starts unfocusable, and addFocusInPosition later opens only the current
			// one, so a touch can't place input in another cell.
			item.setFocusable(false);
			item.setFocusableInTouchMode(false);
			// The int is passed to EditText.setTextSize, which takes scaled pixels.
			item.setTextSize(textSize);
			item.addTextChangedListener(latticeTextWatcher);
			// LengthFilter(1) limits each cell to one character and cuts longer input such as a
			// paste.
			item.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
			item.setOnKeyListener(latticeKeyListener);
			// Uses setBackground above API 16 and the older setBackgroundDrawable otherwise.
			if (Build.VERSION.SDK_INT > 16) {
				item.setBackground(getResources().getDrawable(R2.Drawable2.edit_bg));
			} else {
				item.setBackgroundDrawable(getResources().getDrawable(R2.Drawable2.edit_bg));
			}
			addView(item);
			items[index] = item;
		}
		// With zero cells nothing is focused; otherwise the current cell takes focus and the
		// keyboard is requested at once.
		if (items.length > 0 && items[0] != null) {
			addFocusInPosition(currentEdit);
			((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(items[0],
					InputMethodManager.SHOW_FORCED);
		}
	}

	// 清除焦点
	final void cleanFocusInPosition(int currentEdit) {
		// The parameter shadows the field and must be a valid index into items.
		items[currentEdit].setFocusable(false);
		items[currentEdit].setFocusableInTouchMode(false);
		items[currentEdit].clearFocus();
	}

	// 添加焦点
	final void addFocusInPosition(int currentEdit) {
		// Makes the cell focusable again before requesting focus, because a request on an
		// unfocusable view does not take focus.
		items[currentEdit].setFocusable(true);
		items[currentEdit].setFocusableInTouchMode(true);
		items[currentEdit].requestFocus();
	}

	// 发出内容改变通知
	final void notifyTextChanged() {
		// Empty content sends nothing. Exactly maxItems characters call onFullComplete, and any other
		// length calls onTextChange. The listener must be set before the first character arrives.
		if (textContent.length() > 0) {
			// Example with maxItems 4: after "ab" onTextChange receives "ab", and after the fourth
			// character onFullComplete receives all four.
			if (textContent.length() != maxItems) {
				onTextChangedListener.onTextChange(textContent.toString());
			} else {
				onTextChangedListener.onFullComplete(textContent.toString());
			}
		}
	}

	// 使能状态
	final void setEnable(boolean enable) {
		// Every cell loses focus first, then currentEdit is made focusable again whatever enable
		// is, so exactly one cell stays focusable.
		for (int index = 0; index < maxItems; index++) {
			items[index].setEnabled(enable);
			cleanFocusInPosition(index);
		}
		// Clickability of the row controls whether ClickFocusListener is called, so a disabled
		// lattice ignores taps.
		setClickable(enable);
		addFocusInPosition(currentEdit);
	}

	// 设置缓存内容
	private void setTextContent(String content) {
		// Fills cells from index 0 with one character each; content must be no longer than
		// maxItems.
		if (!TextUtils.isEmpty(content)) {
			for (int index = 0; index < content.length(); index++) {
				items[index].setText(String.valueOf(content.charAt(index)));
			}
		}
	}

	// 监听回调
	private void setTextChangedWatcher(boolean isAdd) {
		// Attaches or detaches the one shared watcher on every cell.
		if (isAdd) {
			for (int index = 0; index < maxItems; index++) {
				items[index].addTextChangedListener(latticeTextWatcher);
			}
		} else {
			for (int index = 0; index < maxItems; index++) {
				items[index].removeTextChangedListener(latticeTextWatcher);
			}
		}
	}

	// 存数据
	@Override
	protected Parcelable onSaveInstanceState() {
		Bundle bundle = new Bundle();
		// The parent's state is stored under its own key so onRestoreInstanceState can hand it
		// back unchanged.
		bundle.putParcelable("instanceState", super.onSaveInstanceState());
		bundle.putString(TEXT_CONTENT_CACHE_FLAG, textContent.toString());
		bundle.putInt(CUEERNT_EDIT_CACHE_FLAG, currentEdit);
		return bundle;
	}

	// 取数据
	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		if (state instanceof Bundle) {
			Bundle bundle = (Bundle) state;
			// Remembers the cell focused before restoring, so its focus is cleared before the
			// saved cell takes focus.
			int previousEdit = currentEdit;
			currentEdit = bundle.getInt(CUEERNT_EDIT_CACHE_FLAG, 0);
			// The watcher is detached while cells are refilled, so refilling them neither appends to
			// textContent nor moves focus through the watcher.
			String content = bundle.getString(TEXT_CONTENT_CACHE_FLAG, null);
			textContent.setLength(0);
			if (content != null) {
				textContent.append(content);
			}
			setTextChangedWatcher(false);
			setTextContent(content);
			setTextChangedWatcher(true);
			// Skipped when there are no cells, because both focus calls index into items.
			if (maxItems > 0) {
				cleanFocusInPosition(previousEdit);
				addFocusInPosition(currentEdit);
			}
			// Unwraps the parent's state; a state that isn't a Bundle goes to super as received.
			state = bundle.getParcelable("instanceState");
		}
		super.onRestoreInstanceState(state);
	}

	// 提供获取当前内容方法
	public String getText() {
		return textContent.toString();
	}

	// 清空内容
	public void clearText() {
		// Cells are emptied with the watcher still attached; it ignores empty text, so textContent
		// changes only through the reset below.
		for (int index = 0; index < maxItems; index++) {
			items[index].setText(null);
		}
		currentEdit = 0;
		textContent.setLength(0);
		// Re-enables cells that were disabled after completion and focuses cell 0.
		setEnable(true);
		((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(items[currentEdit], InputMethodManager.SHOW_FORCED);
	}

	// 内容改变回调接口
	public void setOnTextChangedListener(OnTextChangedListener onTextChangedListener) {
		this.onTextChangedListener = onTextChangedListener;
	}

	/**
	 * onTextChange receives the partial text after each added or deleted character; onFullComplete
	 * receives the whole text once every cell is filled.
	 */
	public interface OnTextChangedListener {
		public void onTextChange(String text);

		public void onFullComplete(String text);
	}

}
