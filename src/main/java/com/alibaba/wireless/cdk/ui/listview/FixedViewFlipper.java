/*
 * A ViewFlipper whose detach step, on API 7 and later, catches IllegalArgumentException from the
 * superclass, logs a warning and then stops flipping.
 */
package com.alibaba.wireless.cdk.ui.listview;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ViewFlipper;

/**
 * 规避 onDetachedFromWindow 时抛出 IllegalArgumentException 的补丁类。
 * 
 */
public class FixedViewFlipper extends ViewFlipper {
	
	public FixedViewFlipper(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public FixedViewFlipper(Context context) {
		super(context);
	} 
	
	@Override
	public void onDetachedFromWindow(){ 
		if (android.os.Build.VERSION.SDK_INT >= 7){
			try{
				super.onDetachedFromWindow();
			}
			catch (IllegalArgumentException e){
				Log.w("BabyLon", "Android project  issue 6191  workaround.");
			}
			finally{
				// Runs even when detach threw, so the flipping still stops.
				super.stopFlipping();
			}
		}else {
			super.onDetachedFromWindow();
		}
	}

}
