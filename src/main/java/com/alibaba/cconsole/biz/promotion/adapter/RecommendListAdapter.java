/*
 * Turns a list of promotion entities into rows of the recommend detail list. The parent
 * ArrayListAdapter holds the entities in mList, and getView binds one entity per row. Each row
 * shows the user's email, a rebate-date line, the expected amount and an avatar loaded from a URL.
 * Rows alternate between two background colours.
 */
package com.alibaba.cconsole.biz.promotion.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.cconsole.R;
import com.alibaba.cconsole.rpc.model.promotion.PromotionEntity;
import com.alibaba.cconsole.widget.ArrayListAdapter;
import com.alibaba.wireless.cdk.ui.imageview.CircularRemoteImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class RecommendListAdapter extends ArrayListAdapter<PromotionEntity> {

	/**
	 * A single formatter is used both to parse and to reformat expect times in the yyyy-MM-dd
	 * pattern; it is shared across getView calls on the UI thread.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    private LayoutInflater mInflater;

    private Context mContext;
    
    public RecommendListAdapter(Activity context) {
    	super(context);
        this.mInflater = LayoutInflater.from(context);
        this.mContext = context;
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;

		// A row is inflated and its child views are looked up only when no recycled view is
		// offered; recycled rows reuse the ViewHolder stored in their tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_recommend_detail_cell,
					null);
			viewHolder = new ViewHolder();
			viewHolder.emailView = (TextView) convertView.findViewById(R.id.userEmail);
			viewHolder.giveBackTimeView = (TextView) convertView.findViewById(R.id.giveBackTime);
			viewHolder.giveBackMoneyView = (TextView) convertView.findViewById(R.id.giveBackMoney);
			viewHolder.iconView = (CircularRemoteImageView) convertView.findViewById(R.id.userIcon);
			convertView.setTag(viewHolder);
		} else {

			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Backgrounds are reset on every bind because recycled rows keep their old colour:
		// position 0 is white, position 1 uses body_background, and so on.
		PromotionEntity entity = mList.get(position);

		//设置交替背景颜色
		if (position % 2 == 1) {
			convertView.setBackgroundColor(mContext.getResources().getColor(R.color.body_background));
		} else {
			convertView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
		}
		viewHolder.emailView.setText(entity.getUsedAlikp());
		// Parsing and then formatting again prints the time in the yyyy-MM-dd pattern inside the
		// "将于…返利" text. If parsing fails, only a debug log is written and the time view is not set
		// for this bind.
		try {
			Date expectTimeDate = sdf.parse(entity.getExpectTime());
			viewHolder.giveBackTimeView.setText("将于"+sdf.format(expectTimeDate)+"返利");
		} catch (ParseException e) {
			Log.d("date format error. ", e.toString());
		}
		viewHolder.giveBackMoneyView.setText(entity.getExpectAmount());
		viewHolder.iconView.loadImage(entity.getUsedAvatar());

		return convertView;
	}

    /**
     * Caches the four child views of a row so that rebinding skips findViewById.
     */
    class ViewHolder {
    	TextView emailView;
    	TextView giveBackTimeView;
    	TextView giveBackMoneyView;
    	CircularRemoteImageView iconView;
    }
}
