/*
 * A LinearLayout that inflates a progress layout into itself on construction and keeps the text
 * view found there by id. Callers can then set that view's text from a resource and set its color.
 */
package com.alibaba.wireless.cdk.ui.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.wireless.cdk.ui.R2;

/**
 * 进度文字条<br>
 */
public class ProgressTextBar extends LinearLayout {

	protected TextView mTextView;
	
	
    public ProgressTextBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
    }

    public ProgressTextBar(Context context) {
		super(context);
		init();
    }

    private void init() {
		LayoutInflater.from(getContext()).inflate(R2.Layout.progress_bar, this); 
		mTextView = (TextView)findViewById(R2.Id.ProgressTextView);
    }  
    
    /**
     * Takes a string resource id, not literal text.
     */
    public void setText(int res){
    	mTextView.setText(res);
    }
    
    public void setTextColor(int color){
    	mTextView.setTextColor(color);
    } 
}
