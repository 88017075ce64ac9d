package com.alibaba.cconsole.biz.search.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.cconsole.R;
import com.alibaba.cconsole.cache.bean.SearchHistoryEntity;

import java.util.List;

/**
 * Rows of the search history: the searched words, newest first. Shows the list object it is given,
 * so changes the activity makes to that list show after notifyDataSetChanged.
 */
public class SearchHistoryAdapter extends BaseAdapter {

    private final Activity mContext;

    private final List<SearchHistoryEntity> mList;

    public SearchHistoryAdapter(Activity context, List<SearchHistoryEntity> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_search_history, null);
        }
        ((TextView) convertView.findViewById(R.id.search_history_title)).setText(mList.get(position).title);
        return convertView;
    }
}
