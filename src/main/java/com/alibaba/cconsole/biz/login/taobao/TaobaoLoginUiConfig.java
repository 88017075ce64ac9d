/*
 * Login UI configuration whose constructor replaces the SDK login fragment with
 * TaobaoLoginFragment.
 */
package com.alibaba.cconsole.biz.login.taobao;

import com.ali.user.mobile.ui.custom.config.LoginUIConfig;

/**
 * 淘宝引入framework 登录UI配置项
 *
 */
public class TaobaoLoginUiConfig extends LoginUIConfig {
    
    public TaobaoLoginUiConfig() {
        // 设置自定义Fragment
        customFragment = TaobaoLoginFragment.class;
    }

}
