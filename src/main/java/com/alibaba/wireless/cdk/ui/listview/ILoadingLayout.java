/*
 * Setters that a loading layout implements for its image, its last-updated text, its pull, release
 * and refreshing labels, and its text typeface.
 */
package com.alibaba.wireless.cdk.ui.listview;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * 加载布局的文字与图片设置接口<br>
 */
public interface ILoadingLayout {
	
	void setLoadingDrawable(Drawable imageDrawable);
	
	void setLastUpdatedLabel(CharSequence label);

	void setPullLabel(CharSequence pullLabel);
	
	void setReleaseLabel(CharSequence releaseLabel);
	
	void setRefreshingLabel(CharSequence refreshingLabel);

	void setTextTypeface(Typeface tf);
    
}
