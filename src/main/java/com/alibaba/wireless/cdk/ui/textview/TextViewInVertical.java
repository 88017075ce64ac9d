/*
 * TextView that draws its content turned a quarter turn counterclockwise, reading bottom to top.
 */
package com.alibaba.wireless.cdk.ui.textview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 垂直方向显示TextView
 * 
 */
public class TextViewInVertical extends TextView {
	

	public TextViewInVertical(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.rotate(-90);
		// Shifts along the rotated x axis so the text lands inside the view; for width 40 and
		// height 100 the shift is -(40 + 30) = -70.
		canvas.translate(-(getWidth() + (getHeight() - getWidth()) / 2), 0);

		super.onDraw(canvas);
	}
}
