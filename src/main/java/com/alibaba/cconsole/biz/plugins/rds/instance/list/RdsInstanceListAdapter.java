/*
 * Turns each instance entity into a list row and reuses rows through a view holder kept in the
 * row's tag. A row shows a type-prefixed title, a coloured status with an icon, the engine, the
 * pay type, and a time line whose wording depends on the pay type. Row backgrounds alternate by
 * position.
 */
package com.alibaba.cconsole.biz.plugins.rds.instance.list;

import android.app.Activity;
import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.cconsole.MainApplication;
import com.alibaba.cconsole.R;
import com.alibaba.cconsole.common.ConstStore;
import com.alibaba.cconsole.rpc.model.plugins.rds.RdsInstanceEntity;
import com.alibaba.cconsole.widget.ArrayListAdapter;
import com.alibaba.wireless.cdk.utils.ResourceLocator;

import java.text.SimpleDateFormat;
import java.util.Date;

public class RdsInstanceListAdapter extends ArrayListAdapter<RdsInstanceEntity> {

	private LayoutInflater mInflater;

	/**
	 * Formats the creation timestamp shown for postpaid instances. One instance is shared per
	 * adapter and used only from getView.
	 */
	private SimpleDateFormat y4m2d2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	public RdsInstanceListAdapter(Activity context) {
		super(context);
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means no recycled row is available, so a new row is inflated and its
		// holder is stored in the tag. Otherwise the holder from the tag is reused, and every
		// field is written again below.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_rds_plugings,null);
		    holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}
		else {
			holder = (ViewHolder) convertView.getTag();
		}

		RdsInstanceEntity rdsInstanceListModel = this.mList.get(position);

		// ResourceLocator resolves the name from ConstStore to a drawable id. A result of -1 is
		// treated further down as no icon.
		int statusImageRes = ResourceLocator.getInstance(mContext).drawable(ConstStore.getImgValue(rdsInstanceListModel.dBInstanceStatus));

		// The title is the type label in gray brackets followed by the description, or by the
		// instance id when the description is empty. For example, label X, an empty description
		// and id abc give [X] abc.
		holder.name.setText(Html.fromHtml(String.format("<font color=grey>[%1$s]</font> %2$s", ConstStore.getValeByPrefix("rds", rdsInstanceListModel.dBInstanceType),
				TextUtils.isEmpty(rdsInstanceListModel.dBInstanceDescription) ? rdsInstanceListModel.dBInstanceId : rdsInstanceListModel.dBInstanceDescription)));
		holder.status.setText(Html.fromHtml(ConstStore.getColorValueWithPrefix("rds", rdsInstanceListModel.dBInstanceStatus)));
		holder.engine.setText(rdsInstanceListModel.engine);
		holder.payWay.setText(ConstStore.getNormalValue(rdsInstanceListModel.payType));
		try {
			long expiredTime;
			long timeStampDiff;
			long now = System.currentTimeMillis();

			// Pay type is matched case-insensitively. Any exception inside this block is only
			// logged.
			switch (rdsInstanceListModel.payType.toLowerCase()) {
				case "prepaid": {
					expiredTime = rdsInstanceListModel.expireTime;
					// An expiry time already in the past shows the expired text instead of a day
					// count.
					if (expiredTime < now) {
						holder.createTime.setText("已过期");
					} else {
						// Integer division truncates to whole days. For example, an expiry 36
						// hours away is 129600000 ms, which becomes 129600 s, then 2160 min, then
						// 36 h, then 1 day.
						timeStampDiff = (expiredTime - now) / 1000 / 60 / 60 / 24;
						// With fewer than 15 days left, only the day count is coloured red. The
						// span covers as many characters as the number has digits, so 9 covers one
						// character and 14 covers two.
						if (timeStampDiff < 15) {
							SpannableStringBuilder style = new SpannableStringBuilder(timeStampDiff + "天后过期");
							style.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0000")), 0, String.valueOf(timeStampDiff).length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
							holder.createTime.setText(style);
						} else {
							holder.createTime.setText(timeStampDiff + "天后过期");
						}
					}
				}
				break;
				case "postpaid":
					holder.createTime.setText(y4m2d2.format(new Date(rdsInstanceListModel.createTime)) + " 创建");
					break;
				default:
					// Any pay type other than prepaid or postpaid shows the has_no_expiretime
					// string.
					holder.createTime.setText(mContext.getString(R.string.has_no_expiretime));
			}
		}
		catch (Exception ex) {
			MainApplication.getmInstance().getLogger().logd("cloud_console",ex.getMessage());
		}

		// Even positions get white and odd positions get gray2, so backgrounds alternate row by
		// row.
		holder.pluginItemContainer.setBackgroundColor(mContext.getResources().getColor(position % 2 == 0 ? R.color.white : R.color.gray2));
		// When ResourceLocator returns -1, the icon is cleared instead of a drawable being loaded.
		holder.statusImage.setImageDrawable(statusImageRes == -1 ? null : mContext.getResources().getDrawable(statusImageRes));
		return convertView;
	}

	/**
	 * Holds a row's views, found once through ButterKnife.bind when the row is inflated, so
	 * getView does no lookups per call.
	 */
	static class ViewHolder {
		@Bind(R.id.name)
		TextView name;
		@Bind(R.id.statusImage)
		ImageView statusImage;
		@Bind(R.id.status)
		TextView status;
		@Bind(R.id.engine)
		TextView engine;
		@Bind(R.id.payWay)
		TextView payWay;
		@Bind(R.id.openingTime)
		TextView createTime;
		// 整个条目布局
		@Bind(R.id.pluginItemContainer)
		RelativeLayout pluginItemContainer;

		ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}
}
