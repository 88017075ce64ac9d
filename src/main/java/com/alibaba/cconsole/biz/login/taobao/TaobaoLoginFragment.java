/*
 * Login screen fragment that passes its settings to the SDK LoginFragment through the Bundle given
 * to super.onCreateView. The settings are the layout key, the input method panel turned on, the
 * scroller height and no head image.
 */
package com.alibaba.cconsole.biz.login.taobao;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ali.user.mobile.ui.custom.fragment.LoginFragment;

/**
 * 淘宝登录自定义ui
 *
 */
public class TaobaoLoginFragment extends LoginFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // A new Bundle is made when none is given, so the settings are also passed on first
        // creation; on recreation they overwrite any saved values.
        if (savedInstanceState == null) {
            savedInstanceState = new Bundle();
        }
        // 得到打开Fragment的key值（也是Fragment的XML布局文件的名称）
        savedInstanceState.putString("key_fragment_login",
                "alimember_fragment_login_taobao");
        // 显示输入法
        savedInstanceState.putBoolean("isNeedInputMethodPannel", true);

        savedInstanceState.putInt("scrollerHight", SCROLLER_HIGHT_NUM);
        savedInstanceState.putBoolean("headImage", false);
        View view = super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    //view scroller高度
    private final static int SCROLLER_HIGHT_NUM = 300;
}
