/*
 * List adapter that renders ExplorerEntity items from the inherited mList as rows showing a cover
 * image, name and description. getView reuses recycled rows through an ExplorerViewHolder kept in
 * the view's tag, so child views are looked up only once per row. Cover images are loaded from
 * each entity's coverUrl through the shared ImageLoader.
 */
package com.alibaba.cconsole.biz.home.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.cconsole.R;
import com.alibaba.cconsole.rpc.model.ExplorerEntity;
import com.alibaba.cconsole.widget.ArrayListAdapter;
import com.alibaba.wireless.cdk.components.imageloader.ImageLoader;

public class ExplorerAdapter extends ArrayListAdapter<ExplorerEntity> {

    private LayoutInflater mInflater;

    public ExplorerAdapter(Activity ctx) {
        super(ctx);
        mInflater = LayoutInflater.from(ctx);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final ExplorerViewHolder holder;
        // Only a new row needs inflating and its child views looked up; a recycled row already
        // carries its holder in the tag.
        if(null == view) {
            view = mInflater.inflate(R.layout.item_explorer, null);
            holder = new ExplorerViewHolder();
            holder.coverView = (ImageView) view.findViewById(R.id.iv_imgbg);
            holder.titleView = (TextView) view.findViewById(R.id.tv_title);
            holder.descriptionView = (TextView) view.findViewById(R.id.tv_description);
            view.setTag(holder);
        } else {
            holder = (ExplorerViewHolder) view.getTag();
        }

        ExplorerEntity entity = mList.get(i);

        // Every field is set on each call, because a recycled row still shows the previous item's
        // values.
        holder.titleView.setText(entity.name);
        holder.descriptionView.setText(entity.desc);
        ImageLoader.getInstance(mContext).displayImage(entity.coverUrl, holder.coverView);
        return view;
    }

    class ExplorerViewHolder {
        ImageView coverView;
        TextView titleView;
        TextView descriptionView;
    }
}
