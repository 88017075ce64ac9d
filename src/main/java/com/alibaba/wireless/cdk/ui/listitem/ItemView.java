/*
 * Builds one list row in code: a vertical stack of a top divider, a 50 dp horizontal container,
 * and a bottom divider. The container holds, left to right, an icon, the content text, a gray hint
 * text and a right arrow. Pixel sizes are computed once into static fields and shared by every
 * later instance. When the view comes from XML, its styled attributes set the position type, icon,
 * text and the icon and arrow visibility. The public setters change text and visibility later, and
 * setPositionType decides which dividers show.
 */
package com.alibaba.wireless.cdk.ui.listitem;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.wireless.cdk.ui.R2;

public class ItemView extends LinearLayout {
	
    /**
     * 功能：列表项所处位置类型，决定上下分割线的显示<br>
     */
    public enum PositionType {
        TOP(0), MIDDLE(1), BOTTOM(2), SINGLE(3);

        final int positionValue;
        private PositionType(int positionValue) {
            this.positionValue = positionValue;
        }
    }

    private TextView itemContent, itemHint;
    private ImageView itemIcon, iv_arrow;
    private View dividerTop, dividerBottom;
    private LinearLayout itemContainer;
    
    /**
     * Indexed by the integer in styled attribute 0, so the order must match each constant's
     * positionValue: 0 TOP, 1 MIDDLE, 2 BOTTOM, 3 SINGLE.
     */
    private static final PositionType[] sPositionTypeArray = new PositionType[] { PositionType.TOP, PositionType.MIDDLE,
            PositionType.BOTTOM, PositionType.SINGLE };

    /**
     * Read once when the class loads; it chooses between setBackground and the older
     * setBackgroundDrawable.
     */
    private static boolean isCompatibleApiLevel16 = isCompatibleApiLevel(16);
    
    /**
     * These are -1 until the first ItemView fills them, then reused as they are, so they reflect
     * the density of the Context that built the first instance.
     */
    private static int height_divider = -1;
    private static float size_item_text = -1;
    private static int dp10 = -1;
    private static int dp15 = -1;
    private static int dp22 = -1;
    private static int dp28 = -1;
    private static int dp8 = -1;
    private static int dp4 = -1;

    public void setItemContent(String content){
    	this.itemContent.setText(content);
    }
    
    @SuppressLint("NewApi")
    public ItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context, attrs);
    }

    public ItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    public ItemView(Context context) {
        super(context);
        initViews(context, null);
    }
    
    /**
     * The divider height and text size come from resources already in pixels; the dp values go
     * through dp2px.
     */
    private void intDimensions(Resources res, Context context){
    	 height_divider = res.getDimensionPixelSize(R2.Dimen.single_list_item_divider_height);
         size_item_text = res.getDimensionPixelSize(R2.Dimen.single_list_item_text_size);
         dp10 = ItemView.dp2px(context, 10.0f);
         dp28 = ItemView.dp2px(context, 28.0f);
         dp15 = ItemView.dp2px(context, 15.0f);
         dp22 = ItemView.dp2px(context, 22.0f);
         dp8 = ItemView.dp2px(context, 8.0f);
         dp4 = ItemView.dp2px(context, 4.0f);
    }

    @SuppressLint("NewApi")
	private void initViews(Context context, AttributeSet attrs) {
        Resources res = context.getResources();
        // Only height_divider is tested, so if that dimension resolves to 0 the whole set is
        // recomputed on every construction.
        if(height_divider <= 0){
        	intDimensions(res,context);
        }

        // The add order below fixes the vertical order: top divider, row container, bottom
        // divider.
        setOrientation(LinearLayout.VERTICAL);
        
        // //////////////////// Top Divider /////////////////
        dividerTop = new View(context);
        android.widget.LinearLayout.LayoutParams dividerTopLayoutParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, height_divider);
        addView(dividerTop, dividerTopLayoutParams);

        // //////////////////// Item Container ///////////////
        itemContainer = new LinearLayout(context);
        itemContainer.setPadding(dp22, dp10, dp22, dp10);
        LayoutParams containerParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dp2px(context, 50.0f));
        addView(itemContainer, containerParams);

        // //////////////////// Bottom Divider /////////////////
        dividerBottom = new View(context);
        LayoutParams dividerBottomLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height_divider);
        addView(dividerBottom, dividerBottomLayoutParams);

        // If a drawable cannot be loaded the error is swallowed, the default background stays, and
        // construction continues.
        try {
            itemContainer.setBackgroundResource(R2.Drawable2.background_view_rounded_middle);
            Drawable divider = res.getDrawable(R2.Drawable2.item_divider);
            if (isCompatibleApiLevel16) {
                dividerTop.setBackground(divider);
                dividerBottom.setBackground(divider);
            } else {
                dividerTop.setBackgroundDrawable(divider);
                dividerBottom.setBackgroundDrawable(divider);
            }
        } catch (Throwable ignored) {
        }
        
        // //////////////////// Item Icon //////////////////////
        LayoutParams itemIconParams = new LayoutParams(dp15, dp15);
        itemIconParams.gravity = Gravity.CENTER;
        itemIconParams.rightMargin = dp10;
        itemIcon = new ImageView(context);
        itemIcon.setId(R2.Id.itemIcon);
        itemContainer.addView(itemIcon, itemIconParams);

        // //////////////////// Item Content /////////////////
        LayoutParams contentParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        contentParams.gravity = Gravity.CENTER;
        // Weight 1 gives the content text the width left over after the icon, hint and arrow,
        // which pushes the hint and arrow to the right end of the row.
        contentParams.weight = 1;
        itemContent = new TextView(context);
        itemContent.setId(R2.Id.itemContent);
        // getDimensionPixelSize already returned pixels, so COMPLEX_UNIT_PX keeps the size from
        // being scaled again.
        itemContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, size_item_text);
        try {
            // A color state list lets the text color follow the view's state; if loading fails,
            // the default color stays.
            itemContent.setTextColor(res.getColorStateList(R2.Color2.single_list_text_color));
        } catch (Throwable ignored) {
        }
        itemContainer.addView(itemContent, contentParams);

        // //////////////////// Item Hint /////////////////////
        LayoutParams hintParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        hintParams.gravity = Gravity.CENTER;
        hintParams.setMargins(0, 0, dp4, 0);
        itemHint = new TextView(context);
        itemHint.setId(R2.Id.txtHint);
        itemHint.setTextSize(TypedValue.COMPLEX_UNIT_PX, size_item_text);
        itemHint.setTextColor(res.getColor(R2.Color2.gray));
        itemContainer.addView(itemHint, hintParams);
        itemHint.setVisibility(View.VISIBLE);

        // //////////////////// Item Arrow //////////////////////
        LayoutParams arrowParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        arrowParams.gravity = Gravity.CENTER;
        iv_arrow = new ImageView(context);
        iv_arrow.setId(R2.Id.iv_arrow);
        try {
            iv_arrow.setImageResource(R2.Drawable2.arrow_right);
        } catch (Throwable ignored) {
        }
        itemContainer.addView(iv_arrow, arrowParams);

        // //////////////////// 自定义属性 ////////////////////////
        if(attrs != null){
	        TypedArray ta = context.obtainStyledAttributes(attrs, R2.Styleable.ItemView); 
	        try{
	        // Attribute index 0 is the position, and -1 means it is absent. For example, 2 selects
	        // BOTTOM, while 7 fails the range check and leaves both dividers visible.
	        int position = ta.getInt(0, -1);
	        if (position >= 0 && position < sPositionTypeArray.length) {
	            setPositionType(sPositionTypeArray[position]);
	        }
	        }catch(Throwable ignored){
	        }
	        
	        // Each attribute is read in its own try, so one failure does not skip the rest. Index
	        // 1 is the icon and index 3 its visibility, which defaults to shown.
	        try{
	        final Drawable icon = ta.getDrawable(1);
	        itemIcon.setImageDrawable(icon);
	        boolean showIcon = ta.getBoolean(3,true);
	        itemIcon.setVisibility(showIcon ? View.VISIBLE : View.GONE);
	        }catch(Throwable ignored){
	        }
	        
	        try{
	        String name = ta.getString(2);
	        itemContent.setText(name);
	        }catch(Throwable ignored){
	        }
	        
	        try{
	        boolean showArrow = ta.getBoolean(4,true);
	        iv_arrow.setVisibility(showArrow ? View.VISIBLE : View.GONE);
	        }catch(Throwable ignored){
	        }
	        // Recycled only after every read, because the TypedArray must not be used once
	        // recycled.
	        ta.recycle();
        }
    }

    @SuppressWarnings("unused")
	private RelativeLayout.LayoutParams generateParams() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.rightMargin = dp8;

        return params;
    }

    public void setArrowImageResource(int id) {
        // Finds the arrow by the id given to it at creation, then caps its size at 10 pixels.
        ImageView arrow = (ImageView) findViewById(R2.Id.iv_arrow);
        arrow.setImageResource(id);
        arrow.setMaxHeight(10);
        arrow.setMaxWidth(10);
    }

    /**
     * TOP shows only the top divider, MIDDLE and BOTTOM show only the bottom one, and SINGLE,
     * reaching the default branch, shows both; a null type throws in the switch.
     */
    public void setPositionType(PositionType type) {
        int divideTop = View.VISIBLE;
        int divideBottom = View.GONE;
        switch (type) {
            case TOP:
                break;
            case MIDDLE:
                divideTop = View.GONE;
                divideBottom = View.VISIBLE;
                break;
            case BOTTOM:
                divideTop = View.GONE;
                divideBottom = View.VISIBLE;
                break;
            default:
                divideBottom = View.VISIBLE;
                break;
        }

        dividerBottom.setVisibility(divideBottom);
        dividerTop.setVisibility(divideTop);
    }

    /**
     * Takes a string resource id, while the String overload sets literal text.
     */
    public void setItemContent(int id) {
        if (itemContent != null) {
            itemContent.setText(id);
        }
    }
    
    /**
     * Accepts View.VISIBLE, INVISIBLE or GONE; the hint starts out visible.
     */
    public void setHintViewVisibility(int visibility) {
		if (itemHint != null) {
			itemHint.setVisibility(visibility);
        }
	}
    
    public void setHint(String text){
    	if (itemHint != null) {
			itemHint.setText(text);
        }
    }
    
    public void setHint(SpannableStringBuilder styledResultSummary){
    	if (itemHint != null) {
			itemHint.setText(styledResultSummary);
        }
    }
    
    public void setHint(int id) {
        if (itemHint != null) {
            itemHint.setText(id);
        }
    }

    /**
     * A null argument throws NullPointerException when it is unboxed.
     */
    public void setShowArrow(Boolean show) {
        if (show) {
            iv_arrow.setVisibility(View.VISIBLE);
        } else {
            iv_arrow.setVisibility(View.GONE);
        }
    }

    public void setShowIcon(Boolean show) {
        if (show) {
            itemIcon.setVisibility(View.VISIBLE);
        } else {
            itemIcon.setVisibility(View.GONE);
        }
    }
    
    /**
     * Rounds to the nearest pixel: 15 dp at density 2.75 gives 41.25 + 0.5 = 41.75, which the cast
     * turns into 41.
     */
    public static int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Compares against the device's SDK_INT; for example, 16 returns true on API 16 and above.
     */
    public static boolean isCompatibleApiLevel(int targetLevel) {
        return Build.VERSION.SDK_INT >= targetLevel;
    }

}
