/*
 * Adapter that always reports a single row, an empty-list hint inflated from list_empty_hint with
 * an optional icon and a top and bottom text. The constructors and setters only store the icon
 * resource id and the two strings. getView reads them each time it binds, so a setter change shows
 * on the next rebind, for example after notifyDataSetChanged.
 */
package com.alibaba.wireless.cdk.ui.listview.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.cdk.ui.R2;

@SuppressLint("NewApi")
public class EmptyAdapter extends BaseAdapter {
	private Context context;
	private String tipTopStr;
	private String tipBottomStr;
	/**
	 * Drawable resource id for the icon; the default zero, or any negative value, hides the icon.
	 */
	private int drawPicId;

	/**
	 * Stores its one string as the top text; the bottom text stays null, so its view is hidden.
	 */
	public EmptyAdapter(Context context, String btmTxt) {
		this.context = context;
		this.tipTopStr = btmTxt;
	}

	public EmptyAdapter(Context context, String topTxt, String btmTxt) {
		this.context = context;
		this.tipTopStr = topTxt;
		this.tipBottomStr = btmTxt;
	}

	public EmptyAdapter(Context context, int picIdRes, String topTxt, String btmTxt) {
		this.context = context;
		this.tipTopStr = topTxt;
		this.tipBottomStr = btmTxt;
		this.drawPicId = picIdRes;
	}

	@Override
	public int getCount() {
		return 1;
	}

	@Override
	public Object getItem(int position) {
		// No data object backs the hint row, so callers get null for every position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated without a parent, so root layout params from the XML are not applied; a
			// recycled convertView skips inflation and is rebound below.
			convertView = (View) LayoutInflater.from(context).inflate(R2.Layout.list_empty_hint, null);
		}
		ImageView iv = (ImageView) convertView.findViewById(R2.Id.empty_icon);
		if (drawPicId > 0) {
			iv.setBackgroundResource(drawPicId);
			iv.setVisibility(View.VISIBLE);
		} else {
			// setBackground exists from API 16 on, older releases need setBackgroundDrawable, and
			// the class-level NewApi suppression covers the newer call. Clearing matters when a
			// recycled row still holds an earlier icon.
			if (Build.VERSION.SDK_INT >= 16) {
				iv.setBackground(null);
			} else {
				iv.setBackgroundDrawable(null);
			}
			iv.setVisibility(View.GONE);
		}
		TextView bottom_text = (TextView) convertView.findViewById(R2.Id.text_bottom);
		TextView top_text = (TextView) convertView.findViewById(R2.Id.text_top);
		// Null and empty strings both count as missing and hide their TextView, so setting a tip
		// to "" removes that line.
		if (!TextUtils.isEmpty(tipTopStr)) {
			top_text.setText(tipTopStr);
			top_text.setVisibility(View.VISIBLE);
		} else {
			top_text.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(tipBottomStr)) {
			bottom_text.setText(tipBottomStr);
			bottom_text.setVisibility(View.VISIBLE);
		} else {
			bottom_text.setVisibility(View.GONE);
		}

		return convertView;
	}

	public String getTipTopStr() {
		return tipTopStr;
	}

	public void setTipTopStr(String tipTopStr) {
		this.tipTopStr = tipTopStr;
	}

	public String getTipBottomStr() {
		return tipBottomStr;
	}

	public void setTipBottomStr(String tipBottomStr) {
		this.tipBottomStr = tipBottomStr;
	}

	public int getDrawPicId() {
		return drawPicId;
	}

	public void setDrawPicId(int drawPicId) {
		this.drawPicId = drawPicId;
	}

}
