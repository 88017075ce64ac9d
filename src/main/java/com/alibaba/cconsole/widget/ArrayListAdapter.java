package com.alibaba.cconsole.widget;

import android.app.Activity;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Base adapter over a list of entities. Subclasses only build the row views from mList.
 */
public abstract class ArrayListAdapter<T> extends BaseAdapter {

    protected List<T> mList = new ArrayList<T>();

    protected Activity mContext;

    protected ListView mListView;

    public ArrayListAdapter(Activity context) {
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList == null ? null : mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public List<T> getList() {
        return mList;
    }

    /** shows the given list object itself */
    public void setList(List<T> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    /** shows a copy of the given list, so later changes of the caller's list do not reach the view */
    public void setCopyList(List<T> list) {
        this.mList = list == null ? null : new ArrayList<T>(list);
        notifyDataSetChanged();
    }

    /** appends a further page to the shown list */
    public void setMoreList(List<T> list) {
        if (list == null) {
            return;
        }
        if (mList == null) {
            mList = new ArrayList<T>();
        }
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public void setListView(ListView listView) {
        this.mListView = listView;
    }

    public ListView getListView() {
        return mListView;
    }

    public Activity getActivity() {
        return mContext;
    }
}
