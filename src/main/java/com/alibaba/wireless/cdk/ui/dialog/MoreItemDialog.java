/*
 * Bottom-sheet dialog that shows named options in a ListView, with a title, a cancel button and a
 * background that closes the sheet when tapped. Options come from the list constructor or from
 * show(List), and both show methods refuse to open with no options. onCreate inflates the layout
 * and attaches an ItemAdapter that reads the same items list. It also wires touch and click
 * listeners that all report to the single OnItemClick listener. A row click reports onItemClick;
 * the cancel button or a lift above bottomLayout reports onItemCancel, and each also dismisses the
 * dialog.
 */
package com.alibaba.wireless.cdk.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.wireless.cdk.ui.R2;

import java.util.ArrayList;
import java.util.List;

public class MoreItemDialog extends Dialog {
    /**
     * 选项集合
     */
    private List<MoreItem> items = new ArrayList<MoreItem>();
    private String title;

    private Context context;
    /**
     * Package-visible so the row, cancel and background listeners can reach it. It may be null,
     * and each of those listeners checks it before calling.
     */
    OnItemClick listener;

    private ItemAdapter adapter;

    private TextView titleView;
    private ListView listView;
    private View backgroundView;
    /**
     * Package-visible because OutsideTouchDismissListener compares touch positions with this
     * view's top edge.
     */
    View bottomLayout;

    /**
     * 点击事件 监听
     */
    public interface OnItemClick {

        public void onItemCancel();

        public void onItemClick(MoreItem item);
    }

    /**
     * 列表项
     */
    public static class MoreItem {
        public int index;
        public String name;

        public MoreItem(int _index, String _name) {
            this.index = _index;
            this.name = _name;
        }
    }

    /**
     * Both public constructors pass the share_box theme through here.
     */
    private MoreItemDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Starts with an empty option list, so this dialog opens only after options arrive through
     * show(List).
     */
    public MoreItemDialog(Context context, OnItemClick listener, String title) {
        this(context, R2.Style.share_box);
        this.context = context;
        this.listener = listener;
        this.title = title;
    }

    /**
     * Adds the entries to the dialog's own ArrayList, so later adds or removes on the passed list
     * don't change the options. entries must not be null, and title stays null.
     */
    public MoreItemDialog(Context context, List<MoreItem> entries, OnItemClick listener) {
        this(context, R2.Style.share_box);
        this.context = context;
        this.items.addAll(entries);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R2.Layout.view_share);
        initViews();
    }

    /**
     * 用于动态加载选项
     *
     * @param items
     */
    public void show(List<MoreItem> items) {
        // A null or empty list is ignored and the dialog is not shown; otherwise the new list
        // fully replaces the current options.
        if (items != null && items.size() > 0) {
            this.items.clear();
            this.items.addAll(items);

            // adapter is null until onCreate runs, so a first call only fills items, and the
            // adapter built in initViews reads them then.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            // Calls Dialog.show directly, because the size test above already does the empty check
            // that this class's show() would repeat.
            super.show();
        }
    }

    @Override
    public void show() {
        // 当选项为空时 不让弹出
        if (this.items == null || this.items.size() <= 0) {
            return;
        }
        super.show();
    }

    private void initViews() {
        bottomLayout = (View) findViewById(R2.Id.pop_bottom_layout);
        backgroundView = (View) findViewById(R2.Id.popup_bg);
        listView = (ListView) findViewById(R2.Id.more_item_listview);
        // The title TextView is looked up inside bottomLayout rather than on the whole dialog;
        // title is still null when the list constructor was used.
        titleView = (TextView) bottomLayout.findViewById(R2.Id.tv_title);
        titleView.setText(title);

        adapter = new ItemAdapter();
        listView.setAdapter(adapter);

        backgroundView.setOnTouchListener(new OutsideTouchDismissListener(this));
        findViewById(R2.Id.btn_share_cancel).setOnClickListener(new CancelClickListener(this));
    }

    class ItemAdapter extends BaseAdapter {

        /**
         * Exposes the outer dialog so ItemClickListener can reach it through the adapter.
         */
        final MoreItemDialog dialog = MoreItemDialog.this;

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int id) {
            // The row position doubles as the item id.
            return id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            TextView textView = null;
            View itemView = null;
            // A new row is inflated and keeps its TextView as the tag; a recycled row reads the
            // TextView back from the tag instead of searching again.
            if (convertView == null) {
                itemView = View.inflate(context, R2.Layout.more_item, null);
                textView = (TextView) itemView.findViewById(R2.Id.more_item_textview);
                itemView.setTag(textView);
            } else {
                itemView = convertView;
                textView = (TextView) itemView.getTag();
            }

            final MoreItem item = items.get(position);

            textView.setText(item.name);

            // A new listener is made on every bind because recycled rows show different items, so
            // each click must report the item shown now.
            textView.setOnClickListener(new ItemClickListener(this, item));

            return itemView;
        }

    }
}
