/*
 * Header fragment with a left button that closes the activity and two mutually exclusive menu
 * tabs. onCreateView inflates the layout, gives each tab its HeaderMenu id and selects MY_FOLLOW.
 * A click on a different tab deselects the previous view, notifies the registered listener, then
 * selects the clicked view and records its entry. Clicks have no effect until
 * setHeaderMenuClickListener has been called.
 */
package com.alibaba.cconsole.widget.header;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.cconsole.R;
import com.alibaba.cconsole.biz.h5.FragmentBase;

public class HeaderMenuFragment extends FragmentBase implements View.OnClickListener {
    private HeaderMenuClickListener mHeaderMenuClickListener;

    private TextView myFollow;
    private TextView myList;
    private View mCurrentSelectedView;

    private HeaderMenu mCurrentActivatedMenu;
    private RelativeLayout leftButton;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.fragment_plugin_header, container, false);

        myFollow = (TextView) viewGroup.findViewById(R.id.tv_my_follow);
        myList = (TextView) viewGroup.findViewById(R.id.tv_my_list);
        leftButton = (RelativeLayout) viewGroup.findViewById(R.id.rl_left_button);
        leftButton.setOnClickListener(new ActivityFinishClickListener(this));
        // These ids replace the layout ids, and onClick resolves them through
        // HeaderMenu.getMenuCategoryById, so they must match the enum values.
        myFollow.setId(HeaderMenu.MY_FOLLOW.getId());
        myList.setId(HeaderMenu.MY_LIST.getId());

        // MY_FOLLOW starts active, so the first click on it is ignored.
        myFollow.setSelected(true);
        mCurrentSelectedView = myFollow;
        mCurrentActivatedMenu = HeaderMenu.MY_FOLLOW;

        myFollow.setOnClickListener(this);
        myList.setOnClickListener(this);
        return viewGroup;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public void setHeaderMenuClickListener(HeaderMenuClickListener mHeaderMenuClickListener) {
        this.mHeaderMenuClickListener = mHeaderMenuClickListener;
    }

    @Override
    public void onClick(View v) {
        // Without a listener every click is dropped and the selection stays as it is.
        if (mHeaderMenuClickListener == null) {
            return;
        }

        HeaderMenu headerMenu = HeaderMenu.getMenuCategoryById(v.getId());
        // Views whose ids match no entry, and repeat clicks on the active tab, change nothing.
        if (headerMenu == null || headerMenu == mCurrentActivatedMenu) {
            return;
        }

        if (mCurrentSelectedView != null) {
            mCurrentSelectedView.setSelected(false);
        }

        mCurrentSelectedView = v;

        // The listener runs after the old view is deselected but before the new view is marked
        // selected, so during the call mCurrentActivatedMenu still holds the previous entry.
        mHeaderMenuClickListener.onClick(headerMenu);
        mCurrentSelectedView.setSelected(true);
        mCurrentActivatedMenu = headerMenu;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }
}
