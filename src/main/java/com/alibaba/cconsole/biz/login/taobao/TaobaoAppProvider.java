/*
 * Login SDK data provider that keeps the default behaviour except the environment type, which it
 * reads from AppConfig.getLoginEnv on every call.
 */
package com.alibaba.cconsole.biz.login.taobao;

import android.content.Context;

import com.ali.user.mobile.core.dataprovider.DefaultAppProvider;
import com.alibaba.cconsole.common.AppConfig;

/**
 * 淘宝  自定义 Provider
 *
 */
public class TaobaoAppProvider extends DefaultAppProvider {

    public TaobaoAppProvider(Context ctx) {
        super(ctx);
    }

    @Override
    public int getEnvType() {
        return AppConfig.getLoginEnv();
    }

}
